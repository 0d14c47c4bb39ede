package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomInfo;
import com.lordenia.liveabroad.presenter.AudioRoomPresenter;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audio room callback; most events are ignored, and a live close finishes the activity.
 */
final class LiveV2RoomCallback implements AudioRoomCallback {
    private LiveV2Activity activity;

    LiveV2RoomCallback(LiveV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // do nothing
    }

    @Override
    public void showError(String errorMsg) {
        // do nothing
    }

    @Override
    public void showToast(String content) {
        // do nothing
    }

    @Override
    public void hideLoading() {
        // do nothing
    }

    @Override
    public void onRoomClosed() {
        activity.finish();
    }

    @Override
    public void onAudioRoomLoaded(List<AudioPosition> seats, AudioRoomHost host) {
        // do nothing
    }

    @Override
    public void onUserLeft(int userId) {
        // do nothing
    }

    @Override
    public void onSeatTaken(int seat) {
        // Seat clicks that arrive before the adapter exists are dropped.
        if (activity.audioPositionAdapter == null) {
            return;
        }
        final int position = activity.audioPositionAdapter
                .indexOfSeat(seat);
        // -1 means the seat is not in the adapter.
        if (position == -1) {
            return;
        }
        // The list element is read at position - 1; for example, position 3 reads element 2.
        final AudioPosition item = (AudioPosition) activity.audioPositionAdapter
                .getData().get(position - 1);
        // A status of 0 or 1 takes the select-seat branch.
        if (item.getStatus() > 1) {
            // 如果该麦位有用户
            activity.audioMicPresenter.operatePosition(2, AppStatus.getInstance()
                    .getUserSession().getUserId(), seat, position);
        } else {
            // 如果该麦位无用户
            AudioRoomPresenter.selectSeat(activity.audioPositionAdapter, position);
        }
    }

    @Override
    public void onLiveStarted(String snapshot, LiveRoomContribution hostC, LiveRoomContribution guestC) {
        // The room starts from the open reply (snapshot) once the live content exists, and the
        // first refresh is posted 300 ms later.
        activity.stubLivePrepare.setVisibility(View.GONE);
        LiveV2Activity.initLiveContent(activity, hostC, guestC);
        startRoom(snapshot);
        // Clearing first stops seats from piling up if the live starts again.
        activity.audioPositionAdapter.getData().clear();
        activity.audioPositionAdapter.addData(LiveV2Activity.createAudioPositions(activity));
        activity.handler.postDelayed(activity.refreshRunnable, 300);
    }

    /**
     * The voice room opened (6038 reply, same keys as a created room): the host joins its IM
     * group with the room notice, speaks in its voice channel and polls the counts, as a video
     * room does after 6014. A reply that is not JSON starts nothing.
     */
    private void startRoom(String snapshot) {
        LiveRoomInfo room;
        try {
            room = new LiveRoomInfo(new JSONObject(snapshot));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        activity.groupId = room.getGroupId();
        activity.presenter.sendNotice(room.getGroupId());
        activity.audioMicPresenter.enterAudioRoom(room.getAgoraToken(), true, room.getChannelId(),
                AppStatus.getInstance().getUserSession().getUserId());
        activity.presenter.scheduleDelayedTask();
    }
}
