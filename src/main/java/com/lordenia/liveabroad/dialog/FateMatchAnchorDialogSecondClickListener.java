/*
 * Sends a click on its bound view to the dialog's onViewClicked together with that view. The
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FateMatchAnchorDialogSecondClickListener extends DebouncingOnClickListener {
	private FateMatchAnchorDialog_ViewBinding binding;
	private FateMatchAnchorDialog dialog;
  FateMatchAnchorDialogSecondClickListener(FateMatchAnchorDialog_ViewBinding binding, FateMatchAnchorDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
