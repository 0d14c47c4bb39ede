/*
 * Applies the user-config reply for MainActivity. The JSON is mapped to UserConfig, and its
 * video-match group id, confirm duration, freeze time and match switch are written to the user
 * session. A FateMatchManager is then created for the activity only if none exists yet. Errors are
 * ignored.
 */
package com.lordenia.liveabroad.activity;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.common2.FateMatchManager;
import com.lordenia.liveabroad.entity.UserConfig;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 主界面 用户配置请求的透传callback
 */
final class MainConfigCallback implements OkGoCallback {
    private MainActivity activity;

    MainConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int what, Object tag) {
        UserConfig bean = JSON.parseObject(result.toString(), UserConfig.class);
        AppStatus.getInstance().getUserSession().setGroupId(bean.getVideoMatchParam().getGroupId()); //设置视频匹配组id
        AppStatus.getInstance().getUserSession().setConfirmTtl(bean.getVideoMatchParam().getConfirmTtl()); //设置视频匹配确认时长
        AppStatus.getInstance().getUserSession().setFreezeTime(bean.getVideoMatchParam().getFreezeTime()); //设置视频匹配冻结时间
        AppStatus.getInstance().getUserSession().setFateMatchSwitch(bean.getVideoMatchSwitch()); //视频匹配开关
        // Because of this check, later config replies still refresh the session values but keep
        // the existing manager.
        if (activity.matchFragment == null) {
            activity.matchFragment = new FateMatchManager(activity);
        }
    }

    @Override
    public void okGoError(int errorCode, String error, int what) {
    }
}
