/*
 * Reports the result of one sendFeedback send to the view. It reuses the FeedbackMessage already
 * shown, so the view can update that entry.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.mvp.view.FeedbackView;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

final class FeedbackSendCallback implements TIMValueCallBack {
            private FeedbackPresenter presenter;
            private FeedbackMessage feedback;
            private TIMMessage sentMessage;

            FeedbackSendCallback(FeedbackPresenter presenter, FeedbackMessage feedback, TIMMessage sentMessage) {
                this.presenter = presenter;
                this.feedback = feedback;
                this.sentMessage = sentMessage;
            }

            /**
             * 消息发送成功
             */
            @Override
            public final void onSuccess(Object obj) {
                // On success the wrapper is pointed at the message object the IM SDK hands back.
                TIMMessage message = (TIMMessage) obj;
                if (presenter.view != null) {
                    feedback.setMessage(message);
                    ((FeedbackView) presenter.view).onSendSuccess(feedback);
                }
            }

            /**
             * 消息发送失败
             */
            @Override
            public final void onError(int errCode, String desc) {
                if (presenter.view != null) {
                    // On failure it keeps the locally built message, which sendFeedback does not
                    // attach when no view was present.
                    feedback.setMessage(sentMessage);
                    ((FeedbackView) presenter.view).onSendFailed(feedback);
                }
            }
        }
