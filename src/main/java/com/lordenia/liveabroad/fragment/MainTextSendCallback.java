package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.dialog.TextSendCallback;

/**
 * Sends the text typed in the input dialog as a bullet message of the given type.
 */
final class MainTextSendCallback implements TextSendCallback {
    private MainFragment fragment;

    MainTextSendCallback(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onTextSend(String text, int type) {
        MainFragment.sendDanmu(fragment, text, type);
    }
}
