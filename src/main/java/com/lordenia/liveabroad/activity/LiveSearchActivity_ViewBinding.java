/*
 * Finds the six views of LiveSearchActivity's layout and stores them in its fields; unbind clears
 * them. ButterKnife.bind in the activity creates this binding. No click listeners are set here,
 * because the activity attaches its own back handler.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class LiveSearchActivity_ViewBinding implements Unbinder {
  private LiveSearchActivity target;

  @UiThread
  public LiveSearchActivity_ViewBinding(LiveSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so the layout must hold all six.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rlv_search = Utils.findRequiredViewAsType(source, R.id.rlv_search, "field 'rlv_search'", RecyclerView.class);
    target.rlv_like_list = Utils.findRequiredViewAsType(source, R.id.rlv_like_list, "field 'rlv_like_list'", RecyclerView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.ll_like_list = Utils.findRequiredViewAsType(source, R.id.ll_like_list, "field 'll_like_list'", LinearLayout.class);
    target.etSearch1 = Utils.findRequiredViewAsType(source, R.id.etSearch1, "field 'etSearch1'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSearchActivity target = this.target;
    // A second unbind call fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rlv_search = null;
    target.rlv_like_list = null;
    target.tv_no_data = null;
    target.ll_like_list = null;
    target.etSearch1 = null;
  }
}
