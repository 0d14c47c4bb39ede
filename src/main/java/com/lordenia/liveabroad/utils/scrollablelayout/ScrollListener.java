package com.lordenia.liveabroad.utils.scrollablelayout;

/**
 * Told the ScrollableLayout's new scroll position; 0 means the header is fully shown.
 */
public interface ScrollListener {
    void onScrollChanged(int curY);
}
