/*
 * Shows a rule text from pop_pk_rule in a wrap-sized, focusable popup. show() places it using the
 * anchor's own position.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bingoshow.msapp.R;

public final class RulePopup extends PopupWindow {
    private View anchor;

    public RulePopup(Context context, String rule, View anchor) {
        super(context);
        this.anchor = anchor;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_pk_rule, null);
        TextView tvRule = contentView.findViewById(R.id.tvRule);
        tvRule.setText(rule);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public final void show() {
        // getX and getY are relative to the anchor's parent and are truncated to whole pixels.
        // With TOP gravity they offset the popup from the window's left and top edges, so (24.7,
        // 300.2) becomes (24, 300).
        int xOffest = (int) anchor.getX();
        int yOffest = (int) anchor.getY();
        showAtLocation(anchor, Gravity.TOP, xOffest, yOffest);
    }
}
