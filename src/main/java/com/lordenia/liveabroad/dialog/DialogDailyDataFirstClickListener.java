/*
 * Forwards a click on its bound view to the dialog's onViewClicked with that view. The debouncing
 * base class drops rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DialogDailyDataFirstClickListener extends DebouncingOnClickListener {
	private DialogDailyData_ViewBinding binding;
	private DialogDailyData dialog;
  DialogDailyDataFirstClickListener(DialogDailyData_ViewBinding binding, DialogDailyData dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
