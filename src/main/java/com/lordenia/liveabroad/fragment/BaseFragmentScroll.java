/*
 * Combines BaseFragment with ScrollableView and adds an abstract onAdapterEmpty for subclasses.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.utils.scrollablelayout.ScrollableView;

public abstract class BaseFragmentScroll extends BaseFragment implements ScrollableView {
    public abstract void onAdapterEmpty();
}
