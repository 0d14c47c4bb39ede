/*
 * Forwards a click on its bound view to the dialog's onViewClicked together with that view. The
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class FantasyNotifyDialogFirstClickListener extends DebouncingOnClickListener {
	private FantasyNotifyDialog_ViewBinding binding;
	private FantasyNotifyDialog dialog;
  FantasyNotifyDialogFirstClickListener(FantasyNotifyDialog_ViewBinding binding, FantasyNotifyDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
