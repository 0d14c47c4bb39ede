/*
 * Wires the views of a DialogDailyData to its fields and attaches click listeners, then undoes all
 * of it on unbind. The constructor looks up each id in the source view, casts it and stores it on
 * the target. For the three clickable views it also keeps its own reference, so unbind can detach
 * the listener later. unbind may be called only once, because it clears target first and the next
 * call finds it null.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class DialogDailyData_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its nullness is what marks the bindings as cleared.
   */
  private DialogDailyData target;

  /**
   * Held apart from target.btInvite because unbind nulls the target's fields before it detaches
   * the listeners.
   */
  private View viewBtInvite;

  private View viewIvClose;

  private View viewRootLayout;

  @UiThread
  public DialogDailyData_ViewBinding(final DialogDailyData target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw IllegalStateException naming the description text if
    // the id is missing from the layout or the view has the wrong type, so a layout change
    // surfaces here at bind time.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DialogDailyDataFirstClickListener(this, target));
    target.tvYesDiamond = Utils.findRequiredViewAsType(source, R.id.tvYesDiamond, "field 'tvYesDiamond'", TextView.class);
    target.tvYesGoldCoin = Utils.findRequiredViewAsType(source, R.id.tvYesGoldCoin, "field 'tvYesGoldCoin'", TextView.class);
    target.tvTodDiamond = Utils.findRequiredViewAsType(source, R.id.tvTodDiamond, "field 'tvTodDiamond'", TextView.class);
    target.tvTodGoldCoin = Utils.findRequiredViewAsType(source, R.id.tvTodGoldCoin, "field 'tvTodGoldCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btInvite, "field 'btInvite' and method 'onViewClicked'");
    target.btInvite = Utils.castView(view, R.id.btInvite, "field 'btInvite'", Button.class);
    viewBtInvite = view;
    view.setOnClickListener(new DialogDailyDataSecondClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
    target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DialogDailyDataThirdClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDailyData target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.ivClose = null;
    target.tvYesDiamond = null;
    target.tvYesGoldCoin = null;
    target.tvTodDiamond = null;
    target.tvTodGoldCoin = null;
    target.btInvite = null;
    target.rootLayout = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtInvite.setOnClickListener(null);
    viewBtInvite = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
