/*
 * Dismiss listener of BottomPopupWindow that sets the host activity's window alpha back to 1.0,
 * undoing the 0.7 dimming applied by showAtBottom.
 */
package com.lordenia.liveabroad.dialog;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private BottomPopupWindow host;
    PopupDismissListener(BottomPopupWindow host){
        this.host = host;
    }
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = host.activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        host.activity.getWindow().setAttributes(params);
    }
}
