/*
 * Forwards a click to the dialog's no-argument onViewClicked, so the dialog cannot tell which view
 * was tapped. The debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LiveRoomContributionRankDialogClickListener extends DebouncingOnClickListener {
	private LiveRoomContributionRankDialog_ViewBinding binding;
	private LiveRoomContributionRankDialog dialog;
  LiveRoomContributionRankDialogClickListener(LiveRoomContributionRankDialog_ViewBinding binding, LiveRoomContributionRankDialog dialog) {
		this.binding = binding;
		this.dialog = dialog;
	}
  @Override
  public final void doClick(View view) {
		dialog.onViewClicked();
	}
}
