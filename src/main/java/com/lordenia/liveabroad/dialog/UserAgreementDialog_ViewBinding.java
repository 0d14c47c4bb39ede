/*
 * Finds tv_content and tv_cancle by id in the source view and assigns them to the dialog's fields
 * with a required-type check, then nulls both on unbind.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bingoshow.msapp.R;
import butterknife.internal.Utils;

public class UserAgreementDialog_ViewBinding implements Unbinder {
  private UserAgreementDialog target;

  @UiThread
  public UserAgreementDialog_ViewBinding(UserAgreementDialog target, View source) {
    this.target = target;

      target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
      target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementDialog target = this.target;
    // Throws on a second unbind, since target is cleared by the first. The local copy still lets
    // both fields be reset after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.tv_content = null;
      target.tv_cancle = null;
  }
}
