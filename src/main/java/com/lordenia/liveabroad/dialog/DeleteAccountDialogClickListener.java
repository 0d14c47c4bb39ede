/*
 * Forwards a click on its bound view to the dialog's onViewClicked, passing the view along. The
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeleteAccountDialogClickListener extends DebouncingOnClickListener {
	private DeleteAccountDialog_ViewBinding binding;
	private DeleteAccountDialog dialog;
  DeleteAccountDialogClickListener(DeleteAccountDialog_ViewBinding binding, DeleteAccountDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
