/*
 * Marks the manager as a group member when the join succeeds; a failed join leaves inGroup
 * unchanged.
 */
package com.lordenia.liveabroad.common2;

import com.tencent.imsdk.TIMCallBack;

final class JoinGroupCallback implements TIMCallBack {
    private FateMatchManager manager;

    JoinGroupCallback(FateMatchManager manager) {
        this.manager = manager;
    }

    @Override
    final public void onError(int code, String msg) {
    }

    @Override
    final public void onSuccess() {
        manager.inGroup = true;
    }
}
