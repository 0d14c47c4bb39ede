/*
 * Connects ChooseBirthdayDialog's fields to the views in its inflated layout. It wires the Finish
 * text and the root layout to click listeners, and each listener is given this binding and the
 * dialog. Every lookup is required, so a layout that lacks any of these ids fails here rather than
 * later. unbind reverses the work: it nulls every bound field, removes both click listeners and
 * drops the target.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;

public class ChooseBirthdayDialog_ViewBinding implements Unbinder {
  private ChooseBirthdayDialog target;

  private View tvFinishView;

  private View rootLayoutView;

  @UiThread
  public ChooseBirthdayDialog_ViewBinding(ChooseBirthdayDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handling, so the same view is cast into
    // tvFinish and also kept in tvFinishView for unbind.
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new ChooseBirthdayFirstClickListener(this,target));
    target.mLoopyear = Utils.findRequiredViewAsType(source, R.id.loopView_year, "field 'mLoopyear'", LoopView.class);
    target.mLoopmonth = Utils.findRequiredViewAsType(source, R.id.loopView_month, "field 'mLoopmonth'", LoopView.class);
    target.mLoopday = Utils.findRequiredViewAsType(source, R.id.loopView_day, "field 'mLoopday'", LoopView.class);
    // The root layout follows the same pattern with its own listener object, so the dialog's
    // single onViewClicked method can tell the two views apart by id.
    view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new ChooseBirthdaySecondClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBirthdayDialog target = this.target;
    // target is cleared first, so a repeated unbind fails at once instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.mLoopyear = null;
    target.mLoopmonth = null;
    target.mLoopday = null;
    target.rootLayout = null;

    // Listeners are removed through the views stored here, because the dialog's fields have
    // already been nulled.
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
