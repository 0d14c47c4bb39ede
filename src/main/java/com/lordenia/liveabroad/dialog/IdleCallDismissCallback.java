/*
 * Closes the idle-call dialog once a network request completes. Success and error are handled the
 * same way: the dialog's callback gets cancel, when one is set, and then the dialog is dismissed.
 */
package com.lordenia.liveabroad.dialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.liveabroad.callback.OkGoCallback;

final class IdleCallDismissCallback implements OkGoCallback {
	private IdleCallDialog dialog;
  IdleCallDismissCallback(IdleCallDialog dialog) {
		this.dialog = dialog;
	}
  @Override
  public final void okGoSuccess(JSONObject response, Call call, Response res, int type, Object param) {
		if (dialog.callback != null) {
			dialog.callback.cancel();
		}
		dialog.dismiss();
	}

  @Override
  public final void okGoError(int errorCode, String msg, int type) {
		if (dialog.callback != null) {
			dialog.callback.cancel();
		}
		dialog.dismiss();
	}
}
