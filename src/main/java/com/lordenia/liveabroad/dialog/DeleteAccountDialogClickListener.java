package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingClickListener;

/**
 * Routes debounced clicks from a DeleteAccountDialog view to onViewClicked, passing the clicked
 * view along.
 */
final class DeleteAccountDialogClickListener extends DebouncingClickListener {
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
