package com.lordenia.liveabroad.mvp.view;

/**
 * The guest side of a PK, which also hears how an invitation went.
 */
public interface PkView extends PkCallback {
    void onInviteResult(String result);
}
