package com.lordenia.liveabroad.fragment;

/**
 * Posted on the tab layout once the tabs and pages are set up. The banner pager starts its own
 * scrolling when attached and the tabs need nothing more, so it does nothing.
 */
final class BannerStartTask implements Runnable {
    private MainLiveFragment fragment;

    BannerStartTask(MainLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
    }
}
