/*
 * Finds the views of LiveRankActivity's layout, stores them in the activity's fields and routes
 * clicks on the back view to a listener; unbind reverses all of this. ButterKnife creates this
 * binding for the activity.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;

public class LiveRankActivity_ViewBinding implements Unbinder {
  private LiveRankActivity target;

  /**
   * The back view is kept here as well, so unbind can still detach its listener after the
   * activity's field has been cleared.
   */
  private View backClickView;

  @UiThread
  public LiveRankActivity_ViewBinding(final LiveRankActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method; if the layout lacks this id,
    // ButterKnife throws with that text.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // The listener is given both this binding and the activity.
    view.setOnClickListener(new LiveRankViewClickListener(this, target));
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRankActivity target = this.target;
    // Clearing target first means a second unbind call fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tablayout = null;
    target.toolbar = null;
    target.viewPager = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
