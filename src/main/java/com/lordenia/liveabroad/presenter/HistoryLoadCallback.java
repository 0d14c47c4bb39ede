/*
 * Turns a page of older conversation messages from FeedbackPresenter.loadHistory into
 * FeedbackMessage entries for the view. It marks the history as exhausted when a page comes back
 * empty.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.mvp.view.FeedbackView;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

final class HistoryLoadCallback implements TIMValueCallBack {
            private FeedbackPresenter presenter;

            HistoryLoadCallback(FeedbackPresenter presenter) {
                this.presenter = presenter;
            }

            /**
             * 加载历史记录成功
             */
            @Override
            public final void onSuccess(Object messageObj) {
                List<TIMMessage> timMessages = (List<TIMMessage>) messageObj;
                // An empty page clears hasMore and sends nothing to the view; a non-empty page
                // leaves the flag as it is.
                if (timMessages.size() == 0) {
                    presenter.hasMore = false;
                } else if (presenter.view != null) {
                    List<FeedbackMessage> list = new ArrayList();
                    // Walks the page from last to first, so the list reaches the view in reverse
                    // of the SDK's order; messages without a custom element are dropped.
                    for (int i = timMessages.size() - 1; i >= 0; i--) {
                        if (FeedbackPresenter.parseFeedback(timMessages.get(i)) != null) {
                            list.add(FeedbackPresenter.parseFeedback(timMessages.get(i)));
                        }
                    }
                    ((FeedbackView) presenter.view).onHistoryLoaded(list);
                }
            }

            /**
             * 加载历史记录失败
             */
            @Override
            public final void onError(int errorCode, String reason) {
            }
        }
