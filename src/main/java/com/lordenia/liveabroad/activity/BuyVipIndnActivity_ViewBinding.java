/*
 * Binds BuyVipIndnActivity's views from source in the constructor and clears them in unbind. Both
 * clickable views share one debounced listener that forwards to onViewClicked. Their views are
 * kept so that unbind can detach that listener, and unbind may run only once.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The view binding of BuyVipIndnActivity's @BindView fields and its @OnClick(bt_buy, finish) method.
 */
public class BuyVipIndnActivity_ViewBinding implements Unbinder {
  private BuyVipIndnActivity target;

  private View btBuyView;

  private View finishView;

  @UiThread
  public BuyVipIndnActivity_ViewBinding(final BuyVipIndnActivity target, View source) {
    this.target = target;

    View view;
    // One listener serves bt_buy and finish; onViewClicked tells them apart by the view passed in.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // Each lookup throws when the id is missing from source or the view has another type; the
    // quoted text names the field in that error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.indicators = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'indicators'", LinearLayout.class);
    target.rlVp = Utils.findRequiredViewAsType(source, R.id.rl_vp, "field 'rlVp'", AutoRelativeLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RecyclerView.class);
    target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", TextView.class);
    // Clickable views are found as plain views first so the listener can be set, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    // Kept for unbind, which needs the view after the target's field is cleared.
    btBuyView = view;
    view.setOnClickListener(click);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    finishView = view;
    view.setOnClickListener(click);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", AutoRelativeLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyVipIndnActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.indicators = null;
    target.rlVp = null;
    target.llItem = null;
    target.free = null;
    target.btBuy = null;
    target.time = null;
    target.finish = null;
    target.top = null;
    target.tips = null;

    // Removing the shared listener stops later clicks from calling into the unbound activity.
    btBuyView.setOnClickListener(null);
    btBuyView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
