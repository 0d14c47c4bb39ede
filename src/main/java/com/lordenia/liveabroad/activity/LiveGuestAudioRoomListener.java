/*
 * Receives audio room events for the guest live activity and applies them to that activity's
 * shared views, adapters and presenters. When a room loads it stores the host, enters the audio
 * channel, joins the host's group and builds the seat grid with its click handling. Later seat,
 * leave and close events update that grid or finish the activity. onSeatTaken reads the seat
 * adapter, which onAudioRoomLoaded replaces with one built from the loaded positions.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.entity.LiveRoomData;
import com.lordenia.liveabroad.mvp.view.AudioRoomCallback;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.List;

// 语音房回调
final class LiveGuestAudioRoomListener implements AudioRoomCallback {
    private LiveGuestV2Activity activity;

    LiveGuestAudioRoomListener(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void onSeatTaken(int serialNum) {
        // serialNum is 1-based: serialNum 3 updates index 2, and a value of 0 or above the seat
        // count throws IndexOutOfBoundsException.
        List<AudioPosition> data = activity.audioPositionAdapter.getData();
        AudioPosition position = data.get(serialNum - 1);

        position.setHeadImg(AppStatus.getUserSession().getHeadImage());

        // 把当前用户放到该麦位，并标记为已占用
        AudioPosition currentPosition = activity.audioPositionAdapter.getData().get(serialNum - 1);
        currentPosition.setUserId(AppStatus.getUserSession().getUserId());
        activity.audioPositionAdapter.getData().get(serialNum - 1).setStatus(1);
        // Only the changed cell is redrawn, at the same index serialNum - 1 used for the data
        // lookup.
        activity.audioPositionAdapter.notifyItemChanged(serialNum - 1);
    }

    @Override
    public void onAudioRoomLoaded(List<AudioPosition> positionList, AudioRoomHost audioRoomHost) {
        // The room adapter keeps the host in its first entry: an empty list gets a new
        // LiveRoomData built from the host, otherwise entry 0 just has its host replaced.
        if (activity.roomAdapter.getData().size() == 0) {
            activity.roomAdapter.getData().add(new LiveRoomData(audioRoomHost));
        } else {
            activity.roomAdapter.getData().get(0).setAudioRoomHost(audioRoomHost);
        }
        activity.roomAdapter.notifyDataSetChanged();

        // Seats are laid out four to a row.
        activity.rvAudioRoom.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 4));
        activity.presenter.setAnchorHost(audioRoomHost);

        activity.mDanmakuView.setVisibility(View.GONE);
        // Enters the host's audio channel with the current room's token and the session user's id.
        activity.audioRoomPresenter.enterAudioRoom(
                activity.currentAudioRoom.getToken(),
                false,
                audioRoomHost.getChannelId(),
                AppStatus.getInstance().getUserSession().getUserId());
        activity.presenter.joinNamedGroup(audioRoomHost.getGroupId());

        activity.rvAudioRoom.setVisibility(View.VISIBLE);
        // A fresh adapter is built from the loaded positions on every load and handed to the
        // presenter before it is attached, so the presenter works with the adapter now shown in
        // the grid.
        activity.audioPositionAdapter = new AudioPositionAdapter(false, positionList);
        activity.presenter.setLiveListenerAndAdapter(activity.audioRoomPresenter, activity.audioPositionAdapter);
        activity.rvAudioRoom.setAdapter(activity.audioPositionAdapter);

        // Captured for the click handler, which sends gifts within the host's group.
        final AudioRoomHost host = audioRoomHost;
        activity.audioPositionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AudioPosition item = activity.audioPositionAdapter.getData().get(position);

            if (item == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.btOption:
                    // Seats in status 1 or 2 are released only when isSelf passes for the
                    // seated user; other statuses do nothing.
                    if (item.getStatus() == 1) {
                        if (activity.isSelf(item.getUserId())) {
                            activity.audioRoomPresenter.releaseSeat(item.getRank(), activity.currentAudioRoom.getRecordId());
                        }
                    } else if (item.getStatus() == 2) {
                        if (activity.isSelf(item.getUserId())) {
                            activity.audioRoomPresenter.releaseSeat(item.getRank(), activity.currentAudioRoom.getRecordId());
                        }
                    }
                    break;
                case R.id.ivAvatar:
                    new StringBuilder("上麦-").append(item.toString());
                    // An empty seat is taken only while the user holds no seat.
                    if (item.isEmpty() && !activity.isSelfOnMic()) {
                        // position is the 0-based adapter index while takeSeat receives position +
                        // 1, so tapping the first cell requests seat 1.
                        activity.audioRoomPresenter.takeSeat(position + 1, activity.currentAudioRoom.getRecordId());
                    }
                    break;
                case R.id.ivGift:
                    // 点击赠送礼物 不能给自己送
                    if (item.getUserId() != AppStatus.getInstance().getUserSession().getUserId()) {
                        // Passes the seated user's id, the fixed value 8 and the host's group id
                        // to the gift dialog shown over the root layout.
                        activity.giftPresenter.showGiftDialog(activity.rootLayout, item.getUserId(), activity.getSupportFragmentManager(), 8, host.getGroupId());
                    }
                    break;
                case R.id.ivMute:
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onLiveStarted(String message, LiveRoomContribution contribution1, LiveRoomContribution contribution2) {

    }

    @Override
    public void onUserLeft(int serialNum) {
        // The departing serial number is compared with the room's anchor id; on a match the guest
        // leaves the audio room, sees a notice and the activity closes. Other departures are
        // ignored.
        if (activity.currentAudioRoom.getAnchorId() == serialNum) {
            activity.audioRoomPresenter.leaveRoom();// 离开语音房
            ToastUtils.show(activity.getString(R.string.anchor_leave_audioroom), Toast.LENGTH_SHORT);
            activity.finish();// 关闭活动
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onRoomClosed() {
        activity.finish();
    }

    @Override
    public void showToast(String message) {
        LiveGuestV2Activity.showTip(message);
    }

    @Override
    public void hideLoading() {

    }
}
