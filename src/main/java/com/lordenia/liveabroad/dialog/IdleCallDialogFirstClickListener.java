/*
 * Forwards a click on its bound view to the dialog's onViewClicked with that view. The debouncing
 * base class drops rapid repeats before doClick.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class IdleCallDialogFirstClickListener extends DebouncingOnClickListener {
	private IdleCallDialog_ViewBinding binding;
	private IdleCallDialog dialog;
  IdleCallDialogFirstClickListener(IdleCallDialog_ViewBinding binding, IdleCallDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked(view);
	}
}
