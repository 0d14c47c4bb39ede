/*
 * Positive-button handler for the login error dialog built in RegesterEmailLoginCallback; pressing
 * the button runs no code of its own.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class RegesterEmailErrorDialogListener implements DialogInterface.OnClickListener{
    private RegesterEmailLoginCallback parent;

    RegesterEmailErrorDialogListener(RegesterEmailLoginCallback parent){
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog,int which){
    }

}
