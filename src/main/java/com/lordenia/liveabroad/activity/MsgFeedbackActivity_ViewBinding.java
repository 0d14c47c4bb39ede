/*
 * Binds MsgFeedbackActivity's recycler, etContent and btSend from the given source view and hooks
 * a MsgFeedbackClickListener to the send button; unbind undoes all of it, once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

/**
 * Assigns MsgFeedbackActivity's bound fields from the layout and sends the typed text when the
 * send button is tapped.
 */
public class MsgFeedbackActivity_ViewBinding implements Unbinder {
    private MsgFeedbackActivity target;

    private View viewBtSend;

    @UiThread
    public MsgFeedbackActivity_ViewBinding(final MsgFeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btSend, "field 'btSend' and method 'onViewClicked'");
        target.btSend = Utils.castView(view, R.id.btSend, "field 'btSend'", Button.class);
        // Kept here so that unbind can still reach the button to remove its listener after the
        // target's btSend field is cleared.
        viewBtSend = view;
        view.setOnClickListener(new MsgFeedbackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFeedbackActivity target = this.target;
        // A second unbind finds target already null and throws, so the bindings are cleared
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recycler = null;
        target.etContent = null;
        target.btSend = null;

        // The listener was built with this binding and the activity, and taking it off the view
        // ends the button's hold on it.
        viewBtSend.setOnClickListener(null);
        viewBtSend = null;
    }
}
