/*
 * Passes debounced clicks on the bound one-key video chat view to
 * OneKeyVideoChatActivity.onViewClicked, which takes no argument, so any view wired here runs the
 * same action.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OneKeyVideoChatClickListener extends DebouncingOnClickListener {
    private OneKeyVideoChatActivity_ViewBinding binding;
    private OneKeyVideoChatActivity activity;

    OneKeyVideoChatClickListener(OneKeyVideoChatActivity_ViewBinding binding, OneKeyVideoChatActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
