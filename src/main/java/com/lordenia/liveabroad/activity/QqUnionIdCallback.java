/*
 * Handles the QQ union id request during login. Before the request, a loading dialog is created
 * once and shown. On success, a union id found in the reply is saved into the platform's database.
 * Success and error both continue with bindOrLoginAuth, and the dialog is dismissed afterwards.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lordenia.liveabroad.dialog.MessageDialog;

import okhttp3.Call;
import okhttp3.Response;

final class QqUnionIdCallback extends StringCallback {
    private LoginActivity activity;

    QqUnionIdCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        new StringBuilder("plat qq getQQUnionId onSuccess : ").append(s);
        if (s.indexOf("unionid") >= 0) {
            String[] array = s.split(":");
            // The id is the text between the first pair of quotes after the last colon, so a reply
            // ending in :"abc"} gives abc.
            String unionId = (array[array.length - 1].split("\""))[1];
            activity.platform.getDb().put("unionid", unionId);
        }
        activity.bindOrLoginAuth();
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MessageDialog(activity, activity.getString(R.string.login_synchronizing_information));
        }
        activity.loadingDialog.show();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        activity.bindOrLoginAuth();
    }

    @Override
    public void onAfter(String s, Exception e) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
