/*
 * Click handler for the input dialog's outside area. A click dismisses the dialog unless the
 * clicked view has the id of the inner input layout.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import com.bingoshow.msapp.R;

final class OutsideClickListener implements View.OnClickListener {
    private InputTextDialog dialog;

    OutsideClickListener(InputTextDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() != R.id.rl_inputdlg_view){
            this.dialog.dismiss();
        }
    }
}
