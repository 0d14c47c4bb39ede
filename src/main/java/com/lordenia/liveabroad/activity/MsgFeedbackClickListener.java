/*
 * Passes debounced clicks from the bound feedback-screen view to
 * MsgFeedbackActivity.onViewClicked, which takes no argument, so any view wired to this listener
 * triggers the same action.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MsgFeedbackClickListener extends DebouncingOnClickListener {
    private MsgFeedbackActivity_ViewBinding binding;
    private MsgFeedbackActivity activity;

    MsgFeedbackClickListener(MsgFeedbackActivity_ViewBinding binding, MsgFeedbackActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
