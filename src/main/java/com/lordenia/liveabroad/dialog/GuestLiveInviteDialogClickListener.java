/*
 * Forwards a click to the dialog's no-argument onViewClicked, so the dialog is not told which view
 * was tapped. The debouncing base class drops rapid repeat clicks.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GuestLiveInviteDialogClickListener extends DebouncingOnClickListener {
	private GuestLiveInviteDialog_ViewBinding binding;
	private GuestLiveInviteDialog dialog;
  GuestLiveInviteDialogClickListener(GuestLiveInviteDialog_ViewBinding binding, GuestLiveInviteDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked();
	}
}
