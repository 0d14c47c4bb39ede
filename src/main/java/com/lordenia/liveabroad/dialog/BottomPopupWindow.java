/*
 * Wraps a full-screen PopupWindow that dims the host activity while shown. showAtBottom lowers the
 * activity window alpha to 0.7, and PopupDismissListener restores it to 1.0 whenever the popup is
 * dismissed. Both listener classes reach back through this object's activity and popupWindow
 * fields, so those fields must stay set for the popup's lifetime.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bingoshow.msapp.R;

public final class BottomPopupWindow {
    Activity activity;
    public PopupWindow popupWindow;

    public BottomPopupWindow(Activity ctx, View view) {
        this.activity = ctx;
        this.popupWindow = new PopupWindow(ctx);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // -1 is MATCH_PARENT, so the popup fills the window in both directions.
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-1);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        this.popupWindow.setContentView(view);
        // Any touch on the content view dismisses the popup, not only touches outside it.
        this.popupWindow.getContentView().setOnTouchListener(new PopupTouchDismissListener(this));
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    public final void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public final void showAtBottom(View anchor) {
        this.popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
    }
}
