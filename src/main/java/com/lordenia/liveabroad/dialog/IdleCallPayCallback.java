/*
 * Handles the network reply for the idle-call dialog. It fills a TRTCParam from the reply and the
 * dialog's anchor. It then starts the call at once, shows the insufficient-gold prompt, or asks
 * the user to confirm the price first.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class IdleCallPayCallback implements OkGoCallback {
	private IdleCallDialog dialog;
  IdleCallPayCallback(IdleCallDialog dialog) {
		this.dialog = dialog;
	}
  @Override
  public final void okGoSuccess(JSONObject response, Call call,Response res, int type, Object param) {
		// A reply can arrive after the dialog has left its activity. With no activity there is
		// nothing to launch the call from, so it stops here.
		if (dialog.getActivity() == null){
			return;
		}
		// Missing fields fall back to defaults: recordId and price to 0, both credentials to empty
		// strings, and isPayer to 1.
		int recordId = response.optInt("recordId",0);
		String emqUserName = response.optString("emqUserName","");
		String emqPassword = response.optString("emqPassword","");
		int price = response.optInt("price",0);
		int isPayer = response.optInt("isPayer",1);//	1-自己出价，2-主播全包
		TRTCParam trtcParam = new TRTCParam();
		trtcParam.setUserid_from(dialog.anchor.getAuthorId());
		trtcParam.setNick_from(dialog.anchor.getNick());
		trtcParam.setHeadurl_from(dialog.anchor.getHeadImage());
		trtcParam.setTrtc_cost(price);
		trtcParam.setTrtc_ispayer(isPayer);
		trtcParam.setRecordId(recordId);
		trtcParam.setEmqUserName(emqUserName);
		trtcParam.setEmqPassword(emqPassword);
		// When isPayer is 2 or the config's version-verify flag is 1, the call starts without any
		// gold check or price confirmation.
		if (isPayer == 2 || AppStatus.getInstance().getConfig().getVersionVerify() == 1) {
			CallV2Activity.startCall(dialog.getActivity(), 2,trtcParam);
			dialog.dismiss();
			return;
		}
		// Example: with 50 gold and a price of 80, 50 < 80, so the prompt shows and no call
		// starts. Any isPayer value other than 1 or 2 skips this check.
		if (isPayer == 1 && AppStatus.getInstance().getUserSession().getGold() < price) {
			IdleCallDialog.showGoldInadequateDialog(dialog);
			return;
		}
		// The price is formatted into the confirm_video text. Only the positive button starts the
		// call; the negative button does nothing.
		String message = String.format(dialog.getString(R.string.confirm_video), price);
		new NotifyDialog().showWithListeners(dialog.getString(R.string.tip_title), message,
				dialog.getString(R.string.cancel), dialog.getString(R.string.ok), dialog.getActivity().getSupportFragmentManager(),
				(dialog, which) -> ignoreDialogClick(dialog,which),
				(dialog, which) -> startCall(trtcParam, dialog, which));
	}
	private static void ignoreDialogClick(DialogInterface dialog, int which) {}
	private void startCall(TRTCParam trtcParam, DialogInterface dialog, int which) {
		CallV2Activity.startCall(this.dialog.getActivity(), 2,trtcParam);
		this.dialog.dismiss();
	}
  @Override
  public final void okGoError(int errorCode, String msg, int errCode) {
		// Error code -6000 shows the gold prompt; any other error is shown as a toast.
		if (errorCode == -6000) {
			IdleCallDialog.showGoldInadequateDialog(dialog);
		} else {
			ToastUtils.show(msg, 0);
		}
	}
}
