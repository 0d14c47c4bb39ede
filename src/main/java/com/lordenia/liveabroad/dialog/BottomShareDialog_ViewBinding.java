/*
 * Binds a BottomShareDialog's views after its layout is inflated, and clears them again later. The
 * constructor looks up the required share-platform list and root layout in the source view and
 * puts a click listener on the root. That listener is given both this binding and the dialog.
 * unbind releases both references and the listener, and a second call to unbind throws.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class BottomShareDialog_ViewBinding implements Unbinder {
  private BottomShareDialog target;

  private View rootLayoutView;

  @UiThread
  public BottomShareDialog_ViewBinding(BottomShareDialog target, View source) {
    this.target = target;

    target.rvSharePlatforms = Utils.findRequiredViewAsType(source, R.id.rvSharePlatforms, "field 'rvSharePlatforms'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    rootLayoutView = view;
    view.setOnClickListener(new BottomShareClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSharePlatforms = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
