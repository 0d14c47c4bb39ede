/*
 * Implements the platform dialog button callback with an empty body, for use where pressing a
 * button needs no extra action.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

/**
 * 类描述：忽略点击事件
 */
final class NotifyDialogNoopClickListener implements DialogInterface.OnClickListener {
	private NotifyDialog dialog;
  NotifyDialogNoopClickListener(NotifyDialog dialog) {
		this.dialog = dialog;
	}
  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
