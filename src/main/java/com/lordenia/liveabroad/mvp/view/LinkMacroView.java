package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;

/**
 * The link-mic request dialog.
 */
public interface LinkMacroView<T> extends BaseView<T> {
    /**
     * A request or a reply was accepted by the server.
     */
    void onRequestSuccess();
}
