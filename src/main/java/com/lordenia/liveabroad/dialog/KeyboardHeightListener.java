/*
 * Layout-change listener on the input dialog's root layout that stores the keyboard height in the
 * dialog's keyboardHeight field.
 */
package com.lordenia.liveabroad.dialog;

import android.graphics.Rect;
import android.view.View;

final class KeyboardHeightListener implements View.OnLayoutChangeListener{
    private InputTextDialog dialog;

    KeyboardHeightListener(InputTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect r = new Rect();
        dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // part of the window hidden below the visible frame, i.e. the soft keyboard
        int heightDiff = dialog.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        // Example: a root view 2000 px tall with a visible frame bottom of 1200 stores 800.
        this.dialog.keyboardHeight = heightDiff;
    }
}
