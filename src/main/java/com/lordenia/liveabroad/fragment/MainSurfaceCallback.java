/*
 * Starts room playback when the video surface becomes available and records the surface's
 * lifecycle in the fragment's surfaceStatus. Playback starts on the first creation and again after
 * each destroy and re-create.
 */
package com.lordenia.liveabroad.fragment;

import android.view.SurfaceHolder;

import com.alivc.live.pusher.SurfaceStatus;

final class MainSurfaceCallback implements SurfaceHolder.Callback {
    private MainFragment fragment;


    MainSurfaceCallback(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Only UNINITED or DESTROYED lead to playRoom, so a create while CREATED or RECREATED
        // plays nothing. For example, created, destroyed, created goes from CREATED to DESTROYED
        // to RECREATED, with a second playRoom.
        if (fragment.surfaceStatus == SurfaceStatus.UNINITED) {
            fragment.surfaceStatus = SurfaceStatus.CREATED;
            fragment.qavRoomManager.playRoom(fragment.fullScreenView, fragment.roomInfo.getRtmpDownstreamAddress(), fragment.leftVideoView, fragment.rightVideoView);
        } else if (fragment.surfaceStatus == SurfaceStatus.DESTROYED){
            fragment.surfaceStatus = SurfaceStatus.RECREATED;
            fragment.qavRoomManager.playRoom(fragment.fullScreenView, fragment.roomInfo.getRtmpDownstreamAddress(), fragment.leftVideoView, fragment.rightVideoView);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // The next creation then takes the RECREATED branch.
        fragment.surfaceStatus = SurfaceStatus.DESTROYED;
    }
}
