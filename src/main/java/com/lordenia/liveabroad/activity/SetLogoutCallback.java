package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class SetLogoutCallback implements TIMCallBack{

    private SetLogoutDialogListener parent ;

    SetLogoutCallback(SetLogoutDialogListener parent){
        super();
        this.parent = parent;
    }
    
    /**
     * Success and failure take the same path: both call SetActivity.access$6800.
     */
    public final void onSuccess() {
        SetActivity.access$6800(this.parent.activity);
    }
    public final void onError(int errCode,String errMsg){
        SetActivity.access$6800(this.parent.activity);
    }

}
