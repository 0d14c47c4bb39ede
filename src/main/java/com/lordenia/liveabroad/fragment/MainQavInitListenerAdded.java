/*
 * Shows room-entry errors and IM init success as toasts for MainFragment, and on success starts
 * playback of two streams. The success path first shows a notice picked by AppStatus.logLevel. It
 * then stores the room's and the linked anchor's downstream addresses in the fragment and plays
 * both. Last, it shows the success toast and sends message 6. Both callbacks return early unless
 * the fragment isAdded.
 */
package com.lordenia.liveabroad.fragment;

import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.qav.callback.QavInitCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

final class MainQavInitListenerAdded implements QavInitCallback {
    private MainFragment fragment;

    MainQavInitListenerAdded(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onEnterRoomError(String error) {
        // Fragment.getString throws when the fragment is detached, so this check comes before any
        // message lookup.
        if (!fragment.isAdded()) {
            return;
        }
        new StringBuilder("进入直播间错误 :").append(error);
        fragment.showToast(error);
        fragment.showToast(fragment.getString(R.string.im_init_fail));
    }

    @Override
    public final void onImInitSuccess() {
        if (!fragment.isAdded()) {
            return;
        }


        // The roomInfo notices are used only when all three are non-empty; otherwise the saved
        // notice for the level is shown, if it is not empty.
        if(!TextUtils.isEmpty(fragment.roomInfo.getNotice_cn()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_en()) && !TextUtils.isEmpty(fragment.roomInfo.getNotice_ar())){
            if(AppStatus.logLevel == 2){
                fragment.showToast(fragment.roomInfo.getNotice_cn());
            }else if(AppStatus.logLevel == 6){
                fragment.showToast(fragment.roomInfo.getNotice_ar());
            }else{
                fragment.showToast(fragment.roomInfo.getNotice_en());
            }
        }else{
            String lastNotice = "";
            String notice = "";
            if(AppStatus.logLevel == 2){
                notice = PreferenceUtils.get(fragment.getActivity(), "key_qav_notice_cn", lastNotice);
            }else{
                notice = PreferenceUtils.get(fragment.getActivity(), "key_qav_notice_en", lastNotice);
            }
            // For level 6, the en value read just above is replaced by the ar one.
            if (AppStatus.logLevel == 6) {
                notice = PreferenceUtils.get(fragment.getActivity(), "key_qav_notice_ar", lastNotice);
            }
            if(!TextUtils.isEmpty(notice)){
                fragment.showToast(notice);
            }
        }

        String pushUrl = fragment.roomInfo.getRtmpDownstreamAddress();
        fragment.rtmpAddress = pushUrl;
        // pushUrl is reused, so rtmpAddress keeps the room address and pkLaliu the linked
        // anchor's. getLinkAnchor() is used without a null check here, so roomInfo must include a
        // linked anchor.
        pushUrl = fragment.roomInfo.getLinkAnchor().getRtmpDownstreamAddress();
        fragment.pkLaliu = pushUrl;
        // Plays the main anchor on leftVideoView and the linked anchor on rightVideoView.
        fragment.qavRoomManager.playPk(fragment.leftVideoView, fragment.roomInfo.getRtmpDownstreamAddress(), fragment.rightVideoView, fragment.roomInfo.getLinkAnchor().getRtmpDownstreamAddress());
        fragment.showToast(fragment.getString(R.string.im_init_success));
        fragment.sendVehicleMessage(6);
    }
}
