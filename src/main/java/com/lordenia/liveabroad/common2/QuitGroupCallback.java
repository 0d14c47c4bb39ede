/*
 * Receives the result of leaving the match group and ignores both outcomes, so the manager's
 * inGroup flag keeps its value.
 */
package com.lordenia.liveabroad.common2;

import com.tencent.imsdk.TIMCallBack;

final class QuitGroupCallback implements TIMCallBack {
    private FateMatchManager manager;

    QuitGroupCallback(FateMatchManager manager) {
        this.manager = manager;
    }

    @Override
    final public void onError(int code, String msg) {
    }

    @Override
    final public void onSuccess() {
    }
}
