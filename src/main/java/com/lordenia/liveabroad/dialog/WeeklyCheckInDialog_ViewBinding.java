/*
 * Looks up the weekly check-in dialog's views by id and assigns them to the dialog's fields. It
 * attaches click listeners, built from this binding and the dialog, to the confirm button and the
 * close icon. Build it once the dialog's view exists. unbind clears every field and listener set
 * here and may run only once.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class WeeklyCheckInDialog_ViewBinding implements Unbinder {
  private WeeklyCheckInDialog target;

  /**
   * Kept so that unbind can detach the confirm button's listener after the dialog's own field is
   * cleared.
   */
  private View viewBtCheckinConfirm;

  /**
   * The close icon is held only here, since the dialog has no field for it; unbind uses this
   * reference to detach its listener.
   */
  private View viewIvClose;

  @UiThread
  public WeeklyCheckInDialog_ViewBinding(WeeklyCheckInDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an error naming the field when the id is missing from the source
    // view, so a field is never left null.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.rvCheckInWeek = Utils.findRequiredViewAsType(source, R.id.rvCheckInWeek, "field 'rvCheckInWeek'", RecyclerView.class);
    // The button is fetched as a plain View first, so the same reference serves the cast field,
    // the listener and later unbinding.
    view = Utils.findRequiredView(source, R.id.btCheckinConfirm, "field 'btCheckinConfirm' and method 'onViewClicked'");
    target.btCheckinConfirm = Utils.castView(view, R.id.btCheckinConfirm, "field 'btCheckinConfirm'", Button.class);
    viewBtCheckinConfirm = view;
    view.setOnClickListener(new WeeklyCheckInFirstClickListener(this, target));
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.ivGiftGet = Utils.findRequiredViewAsType(source, R.id.ivGiftGet, "field 'ivGiftGet'", ImageView.class);
    target.tvGiftGetText = Utils.findRequiredViewAsType(source, R.id.tvGiftGetText, "field 'tvGiftGetText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new WeeklyCheckInSecondClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyCheckInDialog target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvText = null;
    target.rvCheckInWeek = null;
    target.btCheckinConfirm = null;
    target.tvTips = null;
    target.ivGiftGet = null;
    target.tvGiftGetText = null;

    viewBtCheckinConfirm.setOnClickListener(null);
    viewBtCheckinConfirm = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
