/*
 * Assigns TestDialog's recyclerView field to the view with id recyclerView inside the source view,
 * with a required-type lookup, and clears the field again on unbind.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bingoshow.msapp.R;
import butterknife.internal.Utils;

public class TestDialog_ViewBinding implements Unbinder {
  private TestDialog target;

  @UiThread
  public TestDialog_ViewBinding(TestDialog target, View source) {
    this.target = target;

      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestDialog target = this.target;
    // unbind may run only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.recyclerView = null;
  }
}
