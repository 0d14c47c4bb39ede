/*
 * Connects OperationDialog's fields to views in the inflated layout and installs click listeners
 * on the button, the close icon and the root layout. The constructor looks up each view, casts it
 * and stores it on the target. unbind undoes this once, clearing the target's fields and removing
 * the listeners from the three views it kept.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class OperationDialog_ViewBinding implements Unbinder {
  private OperationDialog target;

  /**
   * The three clickable views are kept here, apart from the target's fields, so unbind can still
   * reach them after it has nulled the target's fields.
   */
  private View viewButton;

  private View viewClose;

  private View viewRootLayout;

  @UiThread
  public OperationDialog_ViewBinding(final OperationDialog target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // findRequiredView throws when the id is absent from the layout, and the description string
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    viewButton = view;
    view.setOnClickListener(new OperationDialogFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new OperationDialogSecondClickListener(this, target));
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new OperationDialogThirdClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationDialog target = this.target;
    // A second unbind fails here because the first call cleared target; the local copy lets the
    // method keep using the dialog after the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.button = null;
    target.close = null;
    target.tvTime = null;
    target.rootLayout = null;

    viewButton.setOnClickListener(null);
    viewButton = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
