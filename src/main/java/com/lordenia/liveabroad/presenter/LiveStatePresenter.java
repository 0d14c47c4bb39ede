/*
 * Presenter for a live-state view that adds only a loaded flag, set through setLoaded, to the base
 * presenter; detachView simply delegates to the base class.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.LiveStateCallback;

public final class LiveStatePresenter extends BasePresenter<LiveStateCallback> {
    private boolean loaded;

    public LiveStatePresenter(LiveStateCallback view, Context context) {
        super(view, context);
    }

    public final void setLoaded(boolean loaded) { this.loaded = loaded; }

    public final void detachView() {
        super.detachView();

    }

}
