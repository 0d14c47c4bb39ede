/*
 * Binds CodapayBankDialog's close icon and bank list from the inflated layout. It attaches a click
 * listener to the close icon, and that listener receives this binding and the dialog. unbind
 * clears both fields, removes the listener and drops the target reference, so it may be called
 * only once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class CodapayBankDialog_ViewBinding implements Unbinder {
  private CodapayBankDialog target;

  private View finishView;

  @UiThread
  public CodapayBankDialog_ViewBinding(CodapayBankDialog target, View source) {
    this.target = target;

    View view;
    // The close icon is looked up once and used both for the finish field and for the click
    // listener, whose view is kept in finishView.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    finishView = view;
    view.setOnClickListener(new CodapayBankClickListener(this,target));
    target.rvPayway = Utils.findRequiredViewAsType(source, R.id.rvPayway, "field 'rvPayway'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodapayBankDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.rvPayway = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
