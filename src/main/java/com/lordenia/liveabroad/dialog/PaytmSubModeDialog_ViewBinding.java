/*
 * Assigns PaytmSubModeDialog's seven view fields from the inflated layout and puts click listeners
 * on the confirm button, the root layout and the close icon. The constructor does the lookups in a
 * fixed order. unbind may run only once; it nulls every field and removes the three listeners.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class PaytmSubModeDialog_ViewBinding implements Unbinder {
  private PaytmSubModeDialog target;

  /**
   * Each clickable view is stored here so unbind can detach its listener without going through the
   * target, whose fields it clears first.
   */
  private View viewBtConfirm;

  private View viewRoot;

  private View viewClose;

  @UiThread
  public PaytmSubModeDialog_ViewBinding(final PaytmSubModeDialog target, View source) {
    this.target = target;

    View view;
    // The radio buttons and the group are only looked up and cast and get no listener; the dialog
    // reads the checked id when confirm is tapped.
    target.rbCC = Utils.findRequiredViewAsType(source, R.id.rbCC, "field 'rbCC'", RadioButton.class);
    target.rbDC = Utils.findRequiredViewAsType(source, R.id.rbDC, "field 'rbDC'", RadioButton.class);
    target.rbPPI = Utils.findRequiredViewAsType(source, R.id.rbPPI, "field 'rbPPI'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new PaytmSubModeFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
    viewRoot = view;
    view.setOnClickListener(new PaytmSubModeSecondClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new PaytmSubModeThirdClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PaytmSubModeDialog target = this.target;
    // A repeated unbind throws because target is already null; the local copy keeps the dialog
    // reachable for the rest of the method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCC = null;
    target.rbDC = null;
    target.rbPPI = null;
    target.rg = null;
    target.btConfirm = null;
    target.root = null;
    target.close = null;

    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
