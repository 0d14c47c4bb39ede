/*
 * Forwards a click on its bound view to the dialog's onViewClicked with that view. The debouncing
 * base class drops rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DiscountGiftDialogFirstClickListener extends DebouncingOnClickListener {
	private DiscountGiftDialog_ViewBinding binding;
	private DiscountGiftDialog dialog;
  DiscountGiftDialogFirstClickListener(DiscountGiftDialog_ViewBinding binding, DiscountGiftDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
