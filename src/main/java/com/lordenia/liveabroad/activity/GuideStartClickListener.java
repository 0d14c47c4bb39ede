/*
 * Handles the start action on the guide screen: it records that the app is no longer on its first
 * launch, opens one of two login screens and finishes the guide.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class GuideStartClickListener implements View.OnClickListener {
    private GuideActivity activity;
    GuideStartClickListener(GuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        Map<String,String> paraMap=new HashMap<>();
        paraMap.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
        ShareSessionHolder.getInstance();
        // 设置为非首次登陆
        PreferenceUtils.put(activity, "key_isfirst", false);
        // A logLevel of exactly 0x0002 selects LoginActivity; every other value selects
        // LoginActivityEn.
        if(AppStatus.logLevel==0x0002){
            activity.startActivity(new Intent(activity, LoginActivity.class));//跳转到登录界面
        }else{
            activity.startActivity(new Intent(activity, LoginActivityEn.class));//跳转到登录界面
        }

        // Finishing the guide removes it from the back stack, so pressing back on the login screen
        // does not return to it.
        activity.finish();// 结束GuideActivity的生命周期
    }
}
