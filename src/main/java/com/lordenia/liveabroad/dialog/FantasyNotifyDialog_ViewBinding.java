/*
 * Binds the icon, title and two buttons of a FantasyNotifyDialog and attaches a click listener to
 * each button. It keeps its own reference to both buttons, so unbind can detach the listeners
 * after the dialog's fields have been nulled. unbind nulls target first, so calling it twice
 * throws IllegalStateException.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class FantasyNotifyDialog_ViewBinding implements Unbinder {
  private FantasyNotifyDialog target;

  private View viewBtCancel;

  private View viewBtConfirm;

  @UiThread
  public FantasyNotifyDialog_ViewBinding(final FantasyNotifyDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with its description text when the id is
    // absent or the view is not the requested type.
    target.ivNotifyIcon = Utils.findRequiredViewAsType(source, R.id.ivNotifyIcon, "field 'ivNotifyIcon'", ImageView.class);
    target.tvNotifyTitle = Utils.findRequiredViewAsType(source, R.id.tvNotifyTitle, "field 'tvNotifyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", Button.class);
    viewBtCancel = view;
    view.setOnClickListener(new FantasyNotifyDialogFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new FantasyNotifyDialogSecondClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FantasyNotifyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNotifyIcon = null;
    target.tvNotifyTitle = null;
    target.btCancel = null;
    target.btConfirm = null;

    // Removing the listeners stops the buttons from holding on to this binding and its dialog
    // after unbind.
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
