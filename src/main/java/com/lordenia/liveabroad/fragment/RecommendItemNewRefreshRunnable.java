package com.lordenia.liveabroad.fragment;

final class RecommendItemNewRefreshRunnable implements Runnable {
    private MainFirstRecommendItemFragmentNew fragment;

    RecommendItemNewRefreshRunnable(MainFirstRecommendItemFragmentNew f) {
        fragment = f;
    }

    @Override
    public final void run() {
        // Increment first so that requestUserList sends the next page number.
        fragment.pageNum++;
        fragment.requestUserList();
    }
}
