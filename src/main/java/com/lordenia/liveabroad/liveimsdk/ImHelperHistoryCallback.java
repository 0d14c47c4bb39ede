/*
 * Forwards the history result to the helper's view as it stands when the answer arrives, so a
 * screen destroyed in the meantime gets nothing.
 */
package com.lordenia.liveabroad.liveimsdk;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * History for ImHelper; a failed load reports an empty list.
 */
final class ImHelperHistoryCallback implements TIMValueCallBack<List<TIMMessage>> {
    private final ImHelper helper;

    ImHelperHistoryCallback(ImHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(List<TIMMessage> messages) {
        if (helper.view != null) {
            helper.view.onMessagesLoaded(messages);
        }
    }

    @Override
    public void onError(int code, String desc) {
        if (helper.view != null) {
            // An empty list still lets the screen run its loaded step.
            helper.view.onMessagesLoaded(new ArrayList<>());
        }
    }
}
