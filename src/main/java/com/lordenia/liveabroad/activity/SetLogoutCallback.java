/*
 * Completes the logout started by SetLogoutDialogListener. It reaches the activity through the
 * parent's package-visible activity field.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class SetLogoutCallback implements TIMCallBack{

    private SetLogoutDialogListener parent ;

    SetLogoutCallback(SetLogoutDialogListener parent){
        super();
        this.parent = parent;
    }
    
    /**
     * Success and failure take the same path: both call SetActivity.startLogin.
     */
    public final void onSuccess() {
        SetActivity.startLogin(this.parent.activity);
    }
    public final void onError(int errCode,String errMsg){
        SetActivity.startLogin(this.parent.activity);
    }

}
