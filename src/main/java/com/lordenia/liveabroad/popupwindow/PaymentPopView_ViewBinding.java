/*
 * Binds PaymentPopView's recyclerView and rootLayout fields from the inflated view and clears them
 * again on unbind. findRequiredViewAsType throws if either id is missing or has another type. A
 * second unbind throws IllegalStateException, because the first call sets the target to null.
 */
package com.lordenia.liveabroad.popupwindow;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bingoshow.msapp.R;

public class PaymentPopView_ViewBinding implements Unbinder {
  private PaymentPopView target;

  @UiThread
  public PaymentPopView_ViewBinding(PaymentPopView target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rootLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootLayout = null;
  }
}
