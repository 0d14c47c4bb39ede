/*
 * Reacts to link-mic bidding events on the live screen. A bid start clears the link-mic manager's
 * winner, stops the current and next mic timers with their bases set to now, takes the current
 * guest off the mic and hides the safe-time countdown. A winner update is stored on the activity
 * and started only while no current link is running; a no-winner update instead ends the link of
 * any winner the manager still holds.
 */
package com.lordenia.liveabroad.activity;

import android.os.SystemClock;
import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.live.LiveBidView;

final class LiveV2TimerCallback implements LiveBidView {
    private LiveV2Activity activity;

    LiveV2TimerCallback(LiveV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void hideLoading() {
        // do nothing
    }

    @Override
    public void onBidStart() {
        // A turn cut short (current timer still running) also drops the next-mic candidate; the
        // ended link's winner is cleared either way.
        if (activity.currentTimer.isRunning()) {
            activity.linkMicManager.setPendingWinner(null);
        }
        activity.linkMicManager.clearWinner();
        activity.currentTimer.setOnTimeFinishLisenter(null);
        activity.currentTimer.stop();
        activity.currentTimer.setBase(SystemClock.elapsedRealtime());
        //当前连麦下麦
        activity.resetCurrentMic();
        activity.nextTimer.setOnTimeFinishLisenter(null);
        activity.nextTimer.stop();
        activity.nextTimer.setBase(SystemClock.elapsedRealtime());

        // safeTimeCoverView is used here without the null check CountdownTextTimer applies, so it
        // must exist before any bid starts.
        activity.safeTimeCoverView.setVisibility(View.GONE);
        //隐藏倒计时
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
    }

    @Override
    public void onBidEnd() {
        // do nothing
    }

    @Override
    public void setBidEnabled(boolean canRushLinkMic) {
        // Enabling bidding stops any running timer and moves its base to now; disabling only
        // changes the button's background and text.
        if (canRushLinkMic) {
            activity.openCloseView.setBackgroundResource(R.drawable.timer_bt_bg);
            activity.openCloseView.setText(R.string.close);
            if (activity.currentTimer.isRunning()) {
                activity.currentTimer.setBase(SystemClock.elapsedRealtime());
                activity.currentTimer.stop();
            }
            if (activity.nextTimer.isRunning()) {
                activity.nextTimer.setBase(SystemClock.elapsedRealtime());
                activity.nextTimer.stop();
            }
        } else {
            activity.openCloseView.setBackgroundResource(R.drawable.rush_bt_bg);
            activity.openCloseView.setText(R.string.open);
        }
    }

    @Override
    public void showError(String message) {
        LiveV2Activity.showTip(message);
    }

    @Override
    public void showToast(String msg) {
        // do nothing
    }

    @Override
    public void showBidWinner(BidWinner winner) {
        // A null winner and a user id of 0 both mean no winner; the stored winner and the
        // same-user flag are cleared before the running-link check.
        if (winner == null || winner.getUserId() == 0) {
            activity.isSameUser = false;
            activity.bidWinner = null;
            if (activity.currentTimer.isRunning()) {
                //当前有连麦，不执行争抢中标后续操作
                return;
            }
            if (activity.linkMicManager.getWinner() != null) {
                //下麦
                activity.linkMicManager.endLiveBid(activity.linkMicManager.getWinner()
                        .getGuestLiveId(), 1);
            }
        } else {
            //是否为同一用户在执行连麦操作
            if (activity.bidWinner != null) {
                new StringBuilder("当前麦序:").append(activity.bidWinner.getUserId())
                        .append("-下一麦序:")
                        .append(winner.getUserId());
            }
            // isSameUser is only ever set to true in this branch, so a true value stays until a
            // no-winner update clears it.
            if (activity.bidWinner != null && activity.bidWinner.getUserId() == winner.getUserId()) {
                activity.isSameUser = true;
            }
            activity.bidWinner = winner;
            // The winner is stored before this check, so it is kept even while a link runs;
            // startBidWinner is called only when the current timer is idle.
            if (activity.currentTimer.isRunning()) {
                //当前有连麦，不执行争抢中标后续操作
                return;
            }
            activity.startBidWinner();
        }
    }

    @Override
    public void showBidItem(ImLvbItem item, boolean toIM) {
        // do nothing
    }
}
