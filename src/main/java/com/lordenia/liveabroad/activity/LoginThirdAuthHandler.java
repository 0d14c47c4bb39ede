/*
 * Turns third-party login results, posted as messages, into login screen actions on the handler's
 * thread. Codes 1, 2 and 4 show a cancel, error or no-client message; code 3 stores the platform
 * and its user icon and name on the activity, then continues the login; other codes are ignored.
 */
package com.lordenia.liveabroad.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.bingoshow.msapp.R;

final class LoginThirdAuthHandler extends Handler {
    private LoginActivity activity;

    LoginThirdAuthHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String res = activity.getString(R.string.tip_login_third_auth_cancel);
                Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                res = activity.getString(R.string.tip_login_third_auth_error);
                Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Code 3 expects msg.obj to be an Object array whose first element is the
                // Platform; anything else throws.
                Object[] objs = (Object[]) msg.obj;
                Platform plat = (Platform) objs[0];
                activity.platform = plat;
                activity.userIcon = activity.platform.getDb().getUserIcon();
                activity.userName = activity.platform.getDb().getUserName();
                // QQ logins first fetch the union id, whose callback then calls bindOrLoginAuth;
                // other platforms call it directly.
                if (activity.platform.getName().equals(QQ.NAME)) {
                    activity.getQQUnionId();
                } else {
                    activity.bindOrLoginAuth();
                }
                break;
            case 4:
                res = activity.getString(R.string.tip_login_third_auth_noclient);
                LoginActivity.showToast(res);
                break;
        }
    }
}
