/*
 * Butter Knife binding for SendAcceptLinkMacroDialog. The constructor looks up the dialog's five
 * views in the source view, stores them in its fields, and wires the cancel and confirm views to
 * click listeners; unbind undoes this. The lookups are required, so a missing id or a wrong view
 * type throws while binding.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class SendAcceptLinkMacroDialog_ViewBinding implements Unbinder {
  private SendAcceptLinkMacroDialog target;

  /**
   * These are kept so that unbind can clear their click listeners.
   */
  private View cancelView;
  private View confirmView;

  @UiThread
  public SendAcceptLinkMacroDialog_ViewBinding(SendAcceptLinkMacroDialog target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // The description string is used in the error message if the view is absent.
    cancelView = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(cancelView, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    // The listener gets both this binding and the dialog.
    cancelView.setOnClickListener(new SendAcceptLinkMacroFirstClickListener(this, target));
    confirmView = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(confirmView, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    confirmView.setOnClickListener(new SendAcceptLinkMacroSecondClickListener(this, target));
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAcceptLinkMacroDialog target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvMessage = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.rootLayout = null;

    // Clearing the listeners drops the references to the dialog that the listener objects hold.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
