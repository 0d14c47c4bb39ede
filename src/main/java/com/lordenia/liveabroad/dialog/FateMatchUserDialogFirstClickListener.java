/*
 * Forwards a click on its bound view to the dialog's onViewClicked together with that view. The
 * debouncing base class filters rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FateMatchUserDialogFirstClickListener extends DebouncingOnClickListener {
	private FateMatchUserDialog_ViewBinding binding;
	private FateMatchUserDialog dialog;
  FateMatchUserDialogFirstClickListener(FateMatchUserDialog_ViewBinding binding, FateMatchUserDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
