/*
 * Editor-action handler for the input field. Done or a hardware Enter closes the dialog and hides
 * the keyboard when the field has text, and shows a toast when it is empty; Send only dismisses.
 * No path here calls the dialog's listener.
 */
package com.lordenia.liveabroad.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;

final class SendEditorListener implements TextView.OnEditorActionListener {
    private InputTextDialog dialog;

    SendEditorListener(InputTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware Enter arrives as IME_NULL with a key event. Only its ACTION_DOWN is handled
        // and the key-up is consumed, so one press acts once.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            actionId = KeyEvent.KEYCODE_ENTER;
        }
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case KeyEvent.KEYCODE_ENTER:
                if (this.dialog.inputEdit.getText().length() > 0) {
                    this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(), 0);
                    this.dialog.dismiss();
                } else {
                    Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.empty_send), Toast.LENGTH_LONG).show();
                }
                return true;
            case EditorInfo.IME_ACTION_SEND:
                this.dialog.dismiss();
                return false;
            default: return false;
        }
    }
}
