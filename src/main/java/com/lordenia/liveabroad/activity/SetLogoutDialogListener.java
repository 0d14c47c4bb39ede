/*
 * Logout confirm handler. It blanks three stored preferences, then starts the IM logout, and
 * SetLogoutCallback sends the user to login.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.utils.PreferenceUtils;
import com.tencent.imsdk.TIMManager;

final class SetLogoutDialogListener implements DialogInterface.OnClickListener{

    /**
     * Package-visible so SetLogoutCallback can read it.
     */
    final SetActivity activity;

    SetLogoutDialogListener(SetActivity activity){
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface , int i){
        // Cleared before the logout call, so the stored values are gone whichever way logout ends.
        PreferenceUtils.put(this.activity , "key_login_data" , "");
        PreferenceUtils.put(this.activity , "key_qav_cov" , "");
        PreferenceUtils.put(this.activity,"key_qav_title","");
        TIMManager.getInstance().logout(new SetLogoutCallback(this));
    }
}
