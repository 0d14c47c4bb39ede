/*
 * Receives the sent text together with its message type, which is 1 to 3 as set by the input
 * dialog's tabs.
 */
package com.lordenia.liveabroad.dialog;

public interface TextSendCallback {
    void onTextSend(String text, int type);
}
