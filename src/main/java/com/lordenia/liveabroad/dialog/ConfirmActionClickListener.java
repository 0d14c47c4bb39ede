/*
 * Positive-button handler of a SetUserDialog confirmation that sends request 6018 for the stored
 * action. It builds a JSON body from the dialog's target user, group flag and source type.
 * Failures are reported through okGoError with code -1.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.NetworkUtils;

import org.json.JSONObject;

final class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    private int action;
    private SetUserDialog dialog;

    ConfirmActionClickListener(SetUserDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With no network the request is never built, and the error is reported under the same id
        // 6018.
        if (!NetworkUtils.isNetworkAvailable(this.dialog.context)) {
            this.dialog.okGoError(-1, this.dialog.getString(R.string.net_error_tip), 6018);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("userId", this.dialog.targetUserId);
            jSONObject.put("action", action);
            // The group flag is sent as 1 or 0, not as a boolean.
            jSONObject.put("lvbGroupType", this.dialog.groupFlag ? 1 : 0);
            jSONObject.put("anchorId", this.dialog.sourceType);
            this.dialog.requestSender.send(6018, jSONObject, true, this, Integer.valueOf(this.action), (long) 8000);
        } catch (Exception e) {
            e.printStackTrace();
            this.dialog.okGoError(-1, this.dialog.getString(R.string.data_error_tip), 6018);
        }
    }
}
