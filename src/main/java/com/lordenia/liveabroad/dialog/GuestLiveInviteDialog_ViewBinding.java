/*
 * Binds a GuestLiveInviteDialog's avatar, invite text, countdown and confirm button from the
 * inflated layout and hooks up the confirm button's click listener; unbind() reverses this once
 * and throws if called again.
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
import com.lordenia.liveabroad.common.view.CountDownChronometer;

public class GuestLiveInviteDialog_ViewBinding implements Unbinder {

    private GuestLiveInviteDialog target;

    /**
     * Holds the confirm view so unbind() can remove its listener after the dialog's own btConfirm
     * field is nulled.
     */
    private View btConfirmView;

    @UiThread
    public GuestLiveInviteDialog_ViewBinding(final GuestLiveInviteDialog target, View source) {
        this.target = target;

        target.ivAnchorAvatar = Utils.findRequiredViewAsType(source, R.id.ivAnchorAvatar, "field 'ivAnchorAvatar'", ImageView.class);
        target.tvAnchorInviteText = Utils.findRequiredViewAsType(source, R.id.tvAnchorInviteText, "field 'tvAnchorInviteText'", TextView.class);
        // The lookup checks for the CountDownChronometer type, so a layout with any other view
        // class at this id fails here.
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", CountDownChronometer.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        btConfirmView = view;
        view.setOnClickListener(new GuestLiveInviteDialogClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        final GuestLiveInviteDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAnchorAvatar = null;
        target.tvAnchorInviteText = null;
        target.chronometer = null;
        target.btConfirm = null;

        // Detaching the listener means a late click can no longer reach the dialog after its
        // fields are cleared.
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;

    }
}
