/*
 * Builds a full-width popup from popwindow_setorder_confirm with a red tip button, a confirm
 * button and a cancel button, and shows it at the bottom of the window from the constructor. The
 * caller's single click listener is set on both the tip and confirm buttons, so it must tell them
 * apart by view. The four-argument constructor also takes a fadeView that fades in when the popup
 * shows and fades out on cancel or dismiss. The three-argument constructor leaves fadeView null,
 * so show() skips the fade.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bingoshow.msapp.R;

public final class ConfirmPopup extends PopupWindow {
    /**
     * The parent passed to showAtLocation. It must already be attached to a window when a
     * constructor runs, because each constructor calls show().
     */
    private View anchor;

    public ConfirmPopup(Context context, View.OnClickListener clickListener, View anchor) {
        super(context);
        this.anchor = anchor;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_setorder_confirm, null);
        Button btn_byalbum_tip = contentView.findViewById(R.id.btn_tip);
        Button btn_pick_photo = contentView.findViewById(R.id.btn_sure);
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_byalbum_tip.setTextColor(context.getResources().getColor(R.color.red));
        btn_byalbum_tip.setTextSize(18);
        btn_byalbum_tip.setClickable(true);
        btn_byalbum_tip.setText(R.string.person_photobyalbum);
        btn_pick_photo.setText(R.string.person_takephoto);
        // With a null listener the tip and confirm buttons have no handler, while cancel still
        // dismisses.
        if (clickListener != null) {
            btn_pick_photo.setOnClickListener(clickListener);
            btn_byalbum_tip.setOnClickListener(clickListener);
        }
        // Here cancel only dismisses, because there is no fadeView to hide.
        btn_cancel.setOnClickListener(new DismissClickListener(this));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Shown at the end of construction, so the popup appears as soon as it is created.
        show();
    }

    /**
     * Set only by the four-argument constructor. show() fades it in, and that constructor's cancel
     * and dismiss handlers fade it out over 400 ms.
     */
    View fadeView;

    public ConfirmPopup(Context context, View.OnClickListener clickListener, View anchor, View fadeView) {
        super(context);
        this.anchor = anchor;
        // Assigned before show() below, so the fade-in runs.
        this.fadeView = fadeView;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_setorder_confirm, null);
        Button btn_byalbum_tip = contentView.findViewById(R.id.btn_tip);
        Button btn_pick_photo = contentView.findViewById(R.id.btn_sure);
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_byalbum_tip.setTextColor(context.getResources().getColor(R.color.red));
        btn_byalbum_tip.setTextSize(18);
        btn_byalbum_tip.setClickable(true);
        btn_byalbum_tip.setText(R.string.person_photobyalbum);
        btn_pick_photo.setText(R.string.person_takephoto);
        if (clickListener != null) {
            btn_pick_photo.setOnClickListener(clickListener);
            btn_byalbum_tip.setOnClickListener(clickListener);
        }
        // Hides fadeView with a 400 ms alpha 1 to 0 animation and then dismisses. dismiss() also
        // triggers the dismiss listener below, which runs the same fade.
        btn_cancel.setOnClickListener(v -> {
            fadeView.setVisibility(View.GONE);
            AlphaAnimation hideAlpha = new AlphaAnimation(1, 0);
            hideAlpha.setDuration(400);
            fadeView.startAnimation(hideAlpha);
            dismiss();
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        show();
        // Set after show(). It covers dismissals that do not go through the cancel button and
        // fades fadeView out the same way.
        setOnDismissListener(() -> {
            fadeView.setVisibility(View.GONE);
            AlphaAnimation hideAlpha = new AlphaAnimation(1, 0);
            hideAlpha.setDuration(400);
            fadeView.startAnimation(hideAlpha);
        });
    }


    /**
     * When fadeView is present, makes it visible and fades it from alpha 0 to 1 over 400 ms. It
     * then places the popup at the bottom of the anchor's window with no offset.
     */
    public final void show() {
        if (fadeView != null) {
            fadeView.setVisibility(View.VISIBLE);
            AlphaAnimation showAlpha = new AlphaAnimation(0, 1);
            showAlpha.setDuration(400);
            fadeView.startAnimation(showAlpha);
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0); //显示窗口
    }
}
