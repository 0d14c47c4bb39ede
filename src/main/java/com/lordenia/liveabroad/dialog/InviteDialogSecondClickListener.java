/*
 * Passes a click on its bound view to the dialog's onViewClicked with that view. The debouncing
 * base class filters rapid repeats before doClick.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InviteDialogSecondClickListener extends DebouncingOnClickListener {
	private InviteDialog_ViewBinding binding;
	private InviteDialog dialog;
  InviteDialogSecondClickListener(InviteDialog_ViewBinding binding, InviteDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
