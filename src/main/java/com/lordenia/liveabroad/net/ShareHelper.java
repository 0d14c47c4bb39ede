package com.lordenia.liveabroad.net;

import android.app.Activity;

import com.lordenia.liveabroad.callback.ValueCallback;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Shares a web page (title, text, image, link) through ShareSDK. The share code names the target:
 * 1 or 8 QQ, 2 or 7 QQ zone, 3 or 5 WeChat, 4 or 6 WeChat moments (the first of each pair is the
 * domestic build's code). The outcome comes back on the main thread as a value: 1 shared,
 * 2 failed, 3 cancelled.
 */
public class ShareHelper implements PlatformActionListener {

    private final Activity activity;
    private final ValueCallback callback;

    public ShareHelper(Activity activity, ValueCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void share(int code, String title, String content, String logo, String url) {
        String platformName;
        switch (code) {
            case 1:
            case 8:
                platformName = QQ.NAME;
                break;
            case 2:
            case 7:
                platformName = "QZone";
                break;
            case 3:
            case 5:
                platformName = "Wechat";
                break;
            case 4:
            case 6:
                platformName = "WechatMoments";
                break;
            default:
                return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(content);
        params.setImageUrl(logo);
        params.setTitleUrl(url);
        params.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        report(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        report(2);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        report(3);
    }

    private void report(int value) {
        if (callback == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> callback.onValue(value));
    }
}
