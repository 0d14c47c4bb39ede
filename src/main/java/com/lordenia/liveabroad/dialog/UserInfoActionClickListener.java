/*
 * Sends a moderation action about the shown user to the server when a list item is chosen. The
 * action code is the position captured when the listener was built; the index passed to onClick is
 * not used. All failures go to the dialog's okGoError with request code 6018, which is the same
 * code the request is sent with, so errors and replies land in one handler.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.NetworkUtils;

import org.json.JSONObject;

final class UserInfoActionClickListener implements DialogInterface.OnClickListener {

    private UserInfoDialog dialog;
    private int position;

    UserInfoActionClickListener(UserInfoDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // With no network, the request is not built; the dialog gets a network error with code -1.
        if (!NetworkUtils.isNetworkAvailable(dialog.context)) {
            dialog.okGoError(-1, dialog.getString(R.string.net_error_tip), 6018);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("userId", dialog.userId);
            params.put("action", position);
            // Example: inside a live group the value is 1, otherwise 0.
            params.put("lvbGroupType", dialog.isLvbGroup ? 1 : 0);
            params.put("anchorId", dialog.anchorId);
            // The position is passed again as the request's extra value.
            dialog.presenter.send(6018, params, true, this, position, 8000L);
        } catch (Exception e) {
            e.printStackTrace();
            // A JSON or send exception becomes a data error for the same request code.
            dialog.okGoError(-1, dialog.getString(R.string.data_error_tip), 6018);
        }
    }

}
