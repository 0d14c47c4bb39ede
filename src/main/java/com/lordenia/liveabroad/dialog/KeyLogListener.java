/*
 * Key listener for the input field that logs each key event's characters at debug level. It
 * returns false, which leaves the event to the default handling.
 */
package com.lordenia.liveabroad.dialog;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class KeyLogListener implements View.OnKeyListener {
    private InputTextDialog dialog;

    KeyLogListener(InputTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.d("My test", "onKey " + event.getCharacters());
        return false;
    }
}
