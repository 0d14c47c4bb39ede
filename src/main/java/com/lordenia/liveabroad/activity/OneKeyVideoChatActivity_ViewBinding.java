/*
 * Binds OneKeyVideoChatActivity's close and recycler views from the source view and hooks a
 * OneKeyVideoChatClickListener to the close button; unbind clears the fields and the listener,
 * once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

/**
 * Assigns OneKeyVideoChatActivity's bound fields from the layout and closes the screen when the
 * close button is tapped.
 */
public class OneKeyVideoChatActivity_ViewBinding implements Unbinder {
    private OneKeyVideoChatActivity target;

    private View viewClose;

    @UiThread
    public OneKeyVideoChatActivity_ViewBinding(final OneKeyVideoChatActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks the view, and the description naming both
        // the field and onViewClicked goes into that error.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new OneKeyVideoChatClickListener(this, target));
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneKeyVideoChatActivity target = this.target;
        // Calling unbind again throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.close = null;
        target.recycler = null;

        // The listener is taken off through the view kept in viewClose, because target.close has
        // already been cleared.
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
