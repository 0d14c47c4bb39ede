/*
 * A second empty dialog button handler for SetActivity; pressing its button runs no code here.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

final class SetDialogNoopListener2 implements DialogInterface.OnClickListener{
    private SetActivity activity;

    SetDialogNoopListener2(SetActivity activity){
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog,int which){
    }
}
