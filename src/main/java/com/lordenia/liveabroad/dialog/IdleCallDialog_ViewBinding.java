/*
 * Binds IdleCallDialog's avatar, nick, hang-up and accept views from the inflated layout and gives
 * each of the two buttons its own click listener; unbind() clears the fields and listeners once
 * and throws if called a second time.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class IdleCallDialog_ViewBinding implements Unbinder {

    private IdleCallDialog target;

    /**
     * The two button views are kept here because unbind() nulls the dialog's ivHangup and ivAccept
     * before it detaches the listeners.
     */
    private View ivHangupView;

    private View ivAcceptView;

    @UiThread
    public IdleCallDialog_ViewBinding(final IdleCallDialog target, View source) {
        this.target = target;

        target.ivAnchorAvatar = Utils.findRequiredViewAsType(source, R.id.ivAnchorAvatar, "field 'ivAnchorAvatar'", ImageView.class);
        target.tvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tvAnchorNick, "field 'tvAnchorNick'", TextView.class);
        View view;
        // Each button is found as a plain View and then cast, so one object serves as both the
        // typed field and the listener host; a missing id or a view that is not an ImageView
        // throws an exception quoting the description.
        view = Utils.findRequiredView(source, R.id.ivHangup, "field 'ivHangup' and method 'onViewClicked'");
        target.ivHangup = Utils.castView(view, R.id.ivHangup, "field 'ivHangup'", ImageView.class);
        ivHangupView = view;
        view.setOnClickListener(new IdleCallDialogFirstClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ivAccept, "field 'ivAccept' and method 'onViewClicked'");
        target.ivAccept = Utils.castView(view, R.id.ivAccept, "field 'ivAccept'", ImageView.class);
        ivAcceptView = view;
        view.setOnClickListener(new IdleCallDialogSecondClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        final IdleCallDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAnchorAvatar = null;
        target.tvAnchorNick = null;
        target.ivHangup = null;
        target.ivAccept = null;

        // Without this, the listeners, which hold this binding and the dialog, would stay on the
        // views and could deliver clicks after the dialog's fields are null.
        ivHangupView.setOnClickListener(null);
        ivHangupView = null;
        ivAcceptView.setOnClickListener(null);
        ivAcceptView = null;

    }
}
