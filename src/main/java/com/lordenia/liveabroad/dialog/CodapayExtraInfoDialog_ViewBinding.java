/*
 * Binds CodapayExtraInfoDialog's three input fields and its root layout, cancel and confirm views
 * from the inflated layout. Each of the three clickable views gets its own listener object, built
 * with this binding and the dialog. Each of those views is also kept in a field here so that
 * unbind can detach its listener later. All lookups are required, so a missing id fails at binding
 * time. unbind nulls all six of the dialog's fields, removes the three click listeners and clears
 * the target.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class CodapayExtraInfoDialog_ViewBinding implements Unbinder {
  private CodapayExtraInfoDialog target;

  private View rootLayoutView;

  private View tvCancelView;

  private View tvConfirmView;

  @UiThread
  public CodapayExtraInfoDialog_ViewBinding(CodapayExtraInfoDialog target, View source) {
    this.target = target;

    View view;
    // The text fields are bound by type only, and because they have no click handling no view
    // reference is kept for them.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    // The same view object is cast into the dialog's field and stored here, so the listener set on
    // it is the one that unbind removes later.
    view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new CodapayExtraInfoFirstClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new CodapayExtraInfoSecondClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new CodapayExtraInfoThirdClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CodapayExtraInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so a second unbind throws instead of
    // running twice.
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.rootLayout = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Listeners are removed through the views stored here, because the dialog's fields were
    // already nulled above.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
