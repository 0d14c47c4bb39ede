/*
 * Handles the server's reply to an account deletion request. On success it blanks four stored
 * login and profile preference values, then logs out of the Tencent IM SDK. LogoutCallback reads
 * the dialog back through this object to finish up. On failure, the server's message is shown on
 * the dialog.
 */
package com.lordenia.liveabroad.dialog;

import com.tencent.imsdk.TIMManager;

import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class DeleteAccountCallback implements OkGoCallback {

    /**
     * Package-visible so LogoutCallback can reach the dialog after the IM logout.
     */
    final DeleteAccountDialog dialog;

    DeleteAccountCallback(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void okGoSuccess(JSONObject jsonObj, Call call, Response response, int requestCode, Object extra) {
        PreferenceUtils.put(dialog.getActivity(), "key_login_data", "");
        PreferenceUtils.put(dialog.getActivity(), "key_qav_cov", "");
        PreferenceUtils.put(dialog.getActivity(), "key_qav_title", "");
        PreferenceUtils.put(dialog.getActivity(), "key_login_visit_data", "");
        // Local data is cleared before the logout starts, so it is already gone whichever way the
        // logout ends.
        TIMManager.getInstance().logout(new LogoutCallback(this));
    }

    @Override
    public final void okGoError(int retCode, String errMsg, int requestCode) {
        dialog.showError(errMsg);
    }

}
