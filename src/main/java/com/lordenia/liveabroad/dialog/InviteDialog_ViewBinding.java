/*
 * Binds InviteDialog's background image, close icon and invite button from the inflated layout and
 * attaches separate click listeners to the close icon and the invite button; unbind() releases
 * them once and throws on a repeat call.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class InviteDialog_ViewBinding implements Unbinder {

    private InviteDialog target;

    /**
     * Saved so unbind() can still reach the clickable views after it nulls the dialog's ivClose
     * and btInvite fields.
     */
    private View ivCloseView;

    private View btInviteView;

    @UiThread
    public InviteDialog_ViewBinding(final InviteDialog target, View source) {
        this.target = target;

        target.ivbg = Utils.findRequiredViewAsType(source, R.id.ivbg, "field 'ivbg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new InviteDialogFirstClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btInvite, "field 'btInvite' and method 'onViewClicked'");
        // btInvite is checked as a Button, unlike the ImageView fields, so the layout must hold a
        // Button or a subclass of it at this id.
        target.btInvite = Utils.castView(view, R.id.btInvite, "field 'btInvite'", Button.class);
        btInviteView = view;
        view.setOnClickListener(new InviteDialogSecondClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        final InviteDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivbg = null;
        target.ivClose = null;
        target.btInvite = null;

        // Listeners are removed last, through the saved views, so no click reaches the dialog
        // after its fields are cleared.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btInviteView.setOnClickListener(null);
        btInviteView = null;

    }
}
