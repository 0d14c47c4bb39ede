/*
 * Touch listener on the popup content. Any touch first drops focus and then dismisses the popup,
 * and returning true marks the touch as handled.
 */
package com.lordenia.liveabroad.dialog;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchDismissListener implements View.OnTouchListener {
    private  BottomPopupWindow host;

    PopupTouchDismissListener(BottomPopupWindow host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        host.popupWindow.setFocusable(false);
        host.popupWindow.dismiss();
        return true;
    }
}
