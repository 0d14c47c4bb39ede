// Stand-in for the danmaku library's text item (not served): one line of (styled) text for
// DanmakuView to float across, with its colour and size.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Color;

public class DanmakuItem implements IDanmakuItem {

    private final Context context;
    private final CharSequence content;
    private final int containerWidth;
    private int textColor = Color.WHITE;
    private int textSizeSp = 14;

    public DanmakuItem(Context context, CharSequence content, int containerWidth) {
        this.context = context;
        this.content = content;
        this.containerWidth = containerWidth;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void setTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    Context getContext() {
        return context;
    }

    CharSequence getContent() {
        return content;
    }

    int getContainerWidth() {
        return containerWidth;
    }

    int getTextColor() {
        return textColor;
    }

    int getTextSizeSp() {
        return textSizeSp;
    }
}
