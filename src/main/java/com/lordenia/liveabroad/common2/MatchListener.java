/*
 * Callback contract for a matching flow's events, from start through progress and state changes to
 * cancel, timeout or dismiss.
 */
package com.lordenia.liveabroad.common2;

public interface MatchListener {
    void onTimeout(int waitSeconds);

    void onProgress(int progress);

    void onCountUpdate(int index);

    void onStateChanged(int type);

    void onMessage(String message);

    void onCancel();

    void onDismiss();

    void onStart();
}
