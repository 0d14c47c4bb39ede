/*
 * Click handler for the input dialog's outer layout. It hides the soft keyboard using the edit
 * field's window token, then dismisses the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

final class CloseInputClickListener implements View.OnClickListener{
    private InputTextDialog dialog;

    CloseInputClickListener(InputTextDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
