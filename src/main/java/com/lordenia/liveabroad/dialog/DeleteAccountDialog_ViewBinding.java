/*
 * Binds DeleteAccountDialog's acknowledgement checkbox and its cancel and confirm buttons from the
 * inflated layout. The two buttons each get a separate click listener object, built with this
 * binding and the dialog. Their views are kept here so that unbind can detach those listeners.
 * unbind nulls the three fields, removes both listeners and clears the target, so it works only
 * once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class DeleteAccountDialog_ViewBinding implements Unbinder {
  private DeleteAccountDialog target;

  private View btCancelView;

  private View btConfirmView;

  @UiThread
  public DeleteAccountDialog_ViewBinding(DeleteAccountDialog target, View source) {
    this.target = target;

    View view;
    // The checkbox is only bound here; the dialog sets its change listener itself in initListener.
    target.iknew = Utils.findRequiredViewAsType(source, R.id.iknew, "field 'iknew'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.btCancel, "field 'btCancel'", AppCompatButton.class);
    btCancelView = view;
    view.setOnClickListener(new DeleteAccountClickListener(this,target));
    // Confirm gets a different listener class from cancel, but both go through the dialog's
    // onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", AppCompatButton.class);
    btConfirmView = view;
    view.setOnClickListener(new DeleteAccountDialogClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteAccountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iknew = null;
    target.btCancel = null;
    target.btConfirm = null;

    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
