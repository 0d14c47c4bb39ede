package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls sideways (room notices).
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /**
     * Shows the new text and restarts the scrolling from its start.
     */
    public void newText(String text) {
        setText(text);
        setSelected(false);
        setSelected(true);
    }

    /**
     * The marquee runs while the view is selected, whether or not it has focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
