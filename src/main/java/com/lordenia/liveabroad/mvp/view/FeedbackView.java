/*
 * Callbacks of the feedback chat: messages added locally or received, the outcome of each send,
 * and the loaded history.
 */
package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import java.util.List;

/**
 * The feedback chat with the service account.
 */
public interface FeedbackView extends BaseView {
    void onMessageAdded(FeedbackMessage message);

    void onMessageReceived(FeedbackMessage message);

    void onSendSuccess(FeedbackMessage message);

    void onSendFailed(FeedbackMessage message);

    /**
     * Earlier messages of the conversation.
     */
    void onHistoryLoaded(List<FeedbackMessage> messages);
}
