/*
 * Handles the result of a sent message for EmqChatManager and reacts only when its tag equals the
 * heartbeat message built for 1010. Successes reset the retry count. Failures are counted, and the
 * fifth consecutive one dismisses the listener once.
 */
package com.lordenia.liveabroad.common2;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.tencent.imsdk.TIMValueCallBack;

final class HeartbeatCallback implements TIMValueCallBack {
    private EmqChatManager owner;
    private String heartbeatTag;

    HeartbeatCallback(EmqChatManager owner, String heartbeatTag) {
        this.owner = owner;
        this.heartbeatTag = heartbeatTag;
    }

    @Override
    final public void onError(int code, String msg) {
        if (heartbeatTag.equals(owner.buildMessage(1010))) {
            // A retryCount of 0 to 3 only counts the error, so four failures in a row pass
            // silently.
            if (owner.retryCount < 4) {
                owner.retryCount++;
                return;
            }

            if (owner.connected) {
                return;
            }

            // Set before notifying, so any later failure returns at the check above.
            owner.connected = true;

            if (!NetworkUtils.isNetworkAvailable(AppStatus.getInstance())) {
                owner.ended = true;
            }

            if (owner.listener != null) {
                owner.listener.onDismiss();
                if (owner.idleTimer != null) {
                    owner.idleTimer.cancel();
                }
            }

        }
    }

    @Override
    final public void onSuccess(Object data) {
        if (heartbeatTag.equals(owner.buildMessage(1010))) {
            owner.retryCount = 0;
        }
    }
}
