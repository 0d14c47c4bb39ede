/*
 * Handles third-party authorization results for LoginActivityEn by message code. Codes 1 and 2
 * show cancel and error toasts, and 4 shows a no-client tip. Code 3 stores the authorized platform
 * on the activity and starts thirdLogin. Other codes are ignored.
 */
package com.lordenia.liveabroad.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ToastUtils;

/**
 * LoginActivityEn 中第三方登入的触发事件
 */
final class ThirdAuthHandler extends Handler {
    private LoginActivityEn activity;

    ThirdAuthHandler(LoginActivityEn activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 取消
            case 1:
                ToastUtils.show(activity.getString(R.string.tip_login_third_auth_cancel), Toast.LENGTH_SHORT);
                break;
            // 错误
            case 2:
                ToastUtils.show(activity.getString(R.string.tip_login_third_auth_error), Toast.LENGTH_SHORT);
                break;
            // 授权完成，保存平台后登入
            case 3:
                // For code 3, msg.obj must be an Object array whose first element is the Platform.
                // Any other shape fails the cast.
                Object[] objs = (Object[]) msg.obj;
                activity.thirdPlatform = (Platform) objs[0];
                activity.thirdLogin();
                break;
            // 没有客户端
            case 4:
                LoginActivityEn.showTip(activity.getString(R.string.tip_login_third_auth_noclient));
                break;
            default:
                break;
        }
    }
}
