package com.lordenia.liveabroad.utils.scrollablelayout;

import android.view.View;

/**
 * A page inside a ScrollableLayout that names the view it scrolls (its list).
 */
public interface ScrollableView {
    View getScrollView();
}
