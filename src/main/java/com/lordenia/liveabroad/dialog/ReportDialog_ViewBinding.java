/*
 * Assigns ReportDialog's RecyclerView from the inflated layout and clears it again in unbind; no
 * listeners are installed here.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bingoshow.msapp.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  @UiThread
  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    target.rvReportReason = Utils.findRequiredViewAsType(source, R.id.rvReportReason, "field 'rvReportReason'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReportReason = null;
  }
}
