/*
 * Counts down on the dialog's time label in whole seconds. When the time runs out, it hides the
 * label and dismisses the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.os.CountDownTimer;
import android.view.View;

final class OperationDialogCountDownTimer extends CountDownTimer {
	private OperationDialog dialog;
  OperationDialogCountDownTimer(OperationDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture,1000);
		this.dialog = dialog;
	}
  @Override
  public final void onTick(long millisUntilFinished) {
		// Integer division rounds down: 4500 ms left gives 4500 / 1000 = 4, shown as "4 S".
		dialog.tvTime.setText(String.format("%d S", millisUntilFinished / 1000));
	}
  @Override
  public final void onFinish() {
		dialog.tvTime.setVisibility(View.GONE);
		dialog.dismiss();
	}
}
