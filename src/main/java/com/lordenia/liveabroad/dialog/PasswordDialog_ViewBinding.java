/*
 * Looks up PasswordDialog's title, password field, confirm button and root layout in the inflated
 * view and assigns them to the dialog. unbind reverses this exactly once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.PasswordView;

/**
 * Binds PasswordDialog's views. Only the confirm button gets a listener here, because the root
 * click is set in initView.
 */
public class PasswordDialog_ViewBinding implements Unbinder {
  private PasswordDialog target;

  /**
   * Held so unbind can remove the confirm listener after the target's fields are already null.
   */
  private View viewBtConfrim;

  @UiThread
  public PasswordDialog_ViewBinding(final PasswordDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", PasswordView.class);
    // Throws if btConfrim is not in the layout; the message names the field and the onViewClicked
    // handler it serves.
    view = Utils.findRequiredView(source, R.id.btConfrim, "field 'btConfrim' and method 'onViewClicked'");
    target.btConfrim = Utils.castView(view, R.id.btConfrim, "field 'btConfrim'", Button.class);
    viewBtConfrim = view;
    view.setOnClickListener(new PasswordConfirmClickListener(this, target));
    target.root = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordDialog target = this.target;
    // Calling unbind twice throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.passwordView = null;
    target.btConfrim = null;
    target.root = null;

    viewBtConfrim.setOnClickListener(null);
    viewBtConfrim = null;
  }
}
