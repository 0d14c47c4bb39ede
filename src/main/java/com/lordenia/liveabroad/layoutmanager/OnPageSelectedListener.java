package com.lordenia.liveabroad.layoutmanager;

/**
 * Page changes of a ViewPagerLayoutManager list: the page that left the screen, and the page that
 * settled (isLast when it is the list's last item).
 */
public interface OnPageSelectedListener {
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isLast);
}
