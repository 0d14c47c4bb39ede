/*
 * Handles the first-launch agreement dialog. Agreeing records that the install is no longer first
 * and asks for storage permissions. Refusing or asking for the policy opens a WebViewActivity page
 * built from the configured web URL, or shows jump_tips when that URL is empty.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.AgreementCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.lordenia.liveabroad.utils.MessageUtil;
import com.lordenia.liveabroad.utils.ToastUtils;

final class StartProtocolDialogListener implements AgreementCallback{
    private StartActivity activity;

    StartProtocolDialogListener(StartActivity activity){
        this.activity = activity;
    }

    public final void onAgree(){
        // Stored before the permission request so the dialog is not shown again on the next
        // launch.
        PreferenceUtils.put(this.activity, "isFirstInstall", false);
        this.activity.checkPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public final void onRefuse(){
        Object url;
        // Only an exact empty string falls back to the tip message.
        if(!"".equals(AppStatus.getConfig().getWebUrl())){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(AppStatus.getConfig().getWebUrl());
            stringBuilder.append("/protocol/user/");
            stringBuilder.append(AppStatus.pageLimit);
            stringBuilder.append("/");
            stringBuilder.append(AppStatus.logLevel);
            stringBuilder.append("/");
            stringBuilder.append(ToastUtils.getRegion(this.activity));
            stringBuilder.append("/");
            stringBuilder.append(ToastUtils.getLanguage(this.activity.getApplicationContext()));
            stringBuilder.append(".html");
            // The user protocol path has the form
            // {webUrl}/protocol/user/{pageLimit}/{logLevel}/{region}/{language}.html.
            url=stringBuilder.toString();
            // This page is passed as "surl", while the privacy page uses "surl2".
            this.activity.startActivity(new Intent(this.activity,WebViewActivity.class).putExtra("surl",(String) url));
        }
        else{
            MessageUtil.showMessage(this.activity,this.activity.getString(R.string.jump_tips));
        }
    }

    public final void onShowPolicy(){
        Object Rurl;
        if(!"".equals(AppStatus.getConfig().getWebUrl())){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppStatus.getConfig().getWebUrl());
            stringBuilder.append("/app/protocol/privacy/");
            stringBuilder.append(AppStatus.pageLimit);
            stringBuilder.append("_");
            stringBuilder.append(AppStatus.logLevel);
            stringBuilder.append("_");
            stringBuilder.append(ToastUtils.getLanguage(this.activity.getApplicationContext()));
            stringBuilder.append(".html");
            // The privacy path has the form
            // {webUrl}/app/protocol/privacy/{pageLimit}_{logLevel}_{language}.html; unlike the
            // user protocol path, it has no region segment and uses underscores.
            Rurl = stringBuilder.toString();
            this.activity.startActivity(new Intent(this.activity, WebViewActivity.class).putExtra("surl2", (String)Rurl));
        }else{
            MessageUtil.showMessage(this.activity, this.activity.getString(R.string.jump_tips));
        }
    }
}
