/*
 * Decides, when the recommend list wants more data, whether to lock it behind a countdown for
 * non-VIP users or to fetch the next page.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.adapter.BaseAdapter;
import com.lordenia.liveabroad.utils.TextCountDownTimer;

final class RecommendItemCheckCallback implements BaseAdapter.CheckCallback {
    final MainFirstRecommendItemFragment fragment;

    RecommendItemCheckCallback(MainFirstRecommendItemFragment f) {
        fragment = f;
    }

    @Override
    public final void onRefreshCheck(boolean isLoadMore) {

        // lookNum > 0 guards the modulo, and an empty list also matches, since 0 % lookNum is 0.
        // For example, with lookNum 10, lockTime 5 and 20 items on a refresh, 20 % 10 == 0, so a
        // non-VIP user with visitor 0 is locked for 5 s.
        if (fragment.lookNum > 0
                && fragment.lockTime > 0
                && (fragment.userListAdapter.getDataCount() % fragment.lookNum == 0)
                && !isLoadMore) {
            AppStatus.getInstance();
            if (AppStatus.getUserSession().getIsVip() != 1) {
                AppStatus.getInstance();
                if (AppStatus.getConfig().getVisitor() == 0) {
                    // Lock the list until the countdown has run out
                    fragment.userListAdapter.lockItems();
                    // The timer runs for lockTime seconds plus 100 ms and ticks each second; the
                    // unlock is posted at lockTime seconds.
                    fragment.countDownTimer = new TextCountDownTimer(fragment.lockTime * 1000 + 100, 1000, fragment.limitTipView, "*");
                    fragment.countDownTimer.start();
                    fragment.handler.postDelayed(new RecommendItemResumeRunnable(this), fragment.lockTime * 1000);
                    // No page is requested on this path.
                    return;
                }
            }
        }
        fragment.pageNum++;
        fragment.requestUserList();

    }
}
