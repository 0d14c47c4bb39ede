/*
 * Wires SettingActivity's views after its layout is set: it finds the required list and button by
 * id, stores them in the activity's fields and attaches a click listener to the button; unbind
 * reverses this and works once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bingoshow.msapp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.rvSetting = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvSetting, "field 'rvSetting'", RecyclerView.class);
    // findRequiredView fails with this description when the id is absent from the layout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = butterknife.internal.Utils.castView(view, R.id.logout, "field 'logout'", Button.class);
    logoutView = view;
    // The listener is built with both this binding and the target.
    view.setOnClickListener(new SettingClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetting = null;
    target.logout = null;

    // Detaches the listener that was built with this binding and the target.
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
