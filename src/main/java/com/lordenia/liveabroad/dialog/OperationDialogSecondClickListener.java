/*
 * Passes a click on its bound view to the dialog's onViewClicked with that view. The debouncing
 * base class filters rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OperationDialogSecondClickListener extends DebouncingOnClickListener {
	private OperationDialog_ViewBinding binding;
	private OperationDialog dialog;
  OperationDialogSecondClickListener(OperationDialog_ViewBinding binding, OperationDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
