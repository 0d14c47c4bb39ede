/*
 * Empty dialog button handler for SetActivity; pressing its button runs no code here.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class SetDialogNoopListener implements DialogInterface.OnClickListener{
    private SetActivity activity;

    SetDialogNoopListener(SetActivity activity){
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog,int which){
    }

}
