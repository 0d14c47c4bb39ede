/*
 * Supplies a DialogInterface button listener tied to an ExchargeFrament; pressing the button runs
 * no code of its own.
 */
package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

final class ExchargeDialogClickListener implements DialogInterface.OnClickListener {
    private ExchargeFrament frament;

    ExchargeDialogClickListener(ExchargeFrament frament) {
        this.frament = frament;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //无操作
    }
}
