/*
 * Drives the link-bidding countdowns on the guest live screen from bid events. A bid start clears
 * the current slot and, if no winner is pending, the next slot too. A bid item with self true
 * starts both timers; otherwise it dismisses the invite dialog and switches the presenter to
 * broadcaster. Both paths submit the link request with the item's duration, guest live id and
 * protect duration.
 */
package com.lordenia.liveabroad.activity;

import android.os.SystemClock;
import android.view.View;

import com.lordenia.liveabroad.entity.BidWinner;
import com.lordenia.liveabroad.entity.ImLvbItem;
import com.lordenia.liveabroad.live.LiveBidView;
import com.lordenia.liveabroad.utils.ImageLoader;

final class LiveGuestTimerListener implements LiveBidView {
    private LiveGuestV2Activity activity;

    LiveGuestTimerListener(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void setBidEnabled(boolean canBid) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showBidWinner(BidWinner winner) {

    }

    @Override
    public void onBidStart() {
        activity.resetCurrentUserInfo();
        activity.guestLivePresenter.clearWinner();

        // 清空计时器监听器重置时间
        activity.currentTimer.setOnTimeFinishLisenter(null);
        activity.currentTimer.stop();
        activity.currentTimer.setBase(SystemClock.elapsedRealtime());

        // The next slot is reset only when no winner is waiting, so a pending winner keeps its
        // next-slot timer and view.
        if (activity.guestLivePresenter.getPendingWinner() == null) {
            activity.nextTimer.setOnTimeFinishLisenter(null);
            activity.nextTimer.stop();
            activity.nextTimer.setBase(SystemClock.elapsedRealtime());
            activity.nextTimerOrRush.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBidEnd() {
        activity.resetNextUserInfo();
        if (activity.inviteDialog != null) {
            activity.inviteDialog.dismiss();
        }
    }

    @Override
    public void showBidItem(ImLvbItem currentItem, boolean self) {
        if (self) {
            activity.resetNextUserInfo();
            activity.currentNick.setText(currentItem.getGroup_custom_usernick());
            ImageLoader.load(activity, currentItem.getGroup_custom_headimg(), activity.currentMic);

            // 启动当前连麦用户计时器
            activity.currentTimer.setBase(1000 * currentItem.getDuration() + SystemClock.elapsedRealtime());
            activity.currentTimer.start();

            // 启动下一个连麦计时器
            activity.nextTimer.setBase(1000 * (currentItem.getDuration() - 10) + SystemClock.elapsedRealtime());
            activity.nextTimer.start();

            // The finish callback routes to onCountdownFinish, whose body is empty.
            activity.nextTimer.setOnTimeFinishLisenter(() -> onCountdownFinish());

            activity.presenter.submitLinkRequest(currentItem.getDuration(), currentItem.getGuestLiveId(), currentItem.getProtectDuration());
        } else {
            if (activity.inviteDialog != null) {
                activity.inviteDialog.dismiss();
            }
            activity.presenter.submitLinkRequest(currentItem.getDuration(), currentItem.getGuestLiveId(), currentItem.getProtectDuration());
            activity.presenter.switchToBroadcaster();
        }
    }

    private static void onCountdownFinish() {

    }

    @Override
    public void showToast(String message) {
        LiveGuestV2Activity.showTip(message);
    }

    @Override
    public void hideLoading() {

    }
}
