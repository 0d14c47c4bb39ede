/*
 * Collects up to four digits in an EditText whose own text stays hidden behind drawn boxes. A
 * length filter caps the input, the watcher repaints and notifies the listener on every edit, and
 * onDraw fills one dot per entered character. Enter arrives by two routes, a hardware key in
 * onKeyDown and the keyboard's done action in onEditorAction, and both go through onEnter so the
 * listener gets the same callback either way. The listener is optional, and every notification is
 * skipped while it is null.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * A four-digit password entry drawn as four boxes, a dot in each box that is filled. The listener
 * hears every change, the fourth digit, and the enter key.
 */
public class PasswordView extends EditText {
    /**
     * The length filter and the box count in onDraw both use this, so changing it changes how many
     * digits are accepted and how many boxes are drawn together.
     */
    private static final int LENGTH = 4;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PasswordListener passwordListener;

    public interface PasswordListener {
        void passwordChange(String password);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(0xFFCCCCCC);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dotPaint.setColor(0xFF333333);
        addTextChangedListener(new PasswordWatcher());
    }

    public void setPasswordListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    public String getPassword() {
        // Returns an empty string rather than null, so onEnter and onDraw can take its length
        // directly.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumed here so the EditText does not handle enter itself; the listener gets the
        // current text and whether all four digits are in.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            onEnter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Handled without calling super, so the done action reaches only the listener.
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            onEnter();
            return;
        }
        super.onEditorAction(actionCode);
    }

    private void onEnter() {
        if (passwordListener != null) {
            String password = getPassword();
            passwordListener.keyEnterPress(password, password.length() == LENGTH);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (44 * density);
        int gap = (int) (10 * density);
        // Asks for four 44dp boxes with three 10dp gaps, 4 * 44 + 3 * 10 = 206dp wide and one box
        // high, unless the parent's spec overrides it.
        setMeasuredDimension(resolveSize(size * LENGTH + gap * (LENGTH - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = boxPaint.getStrokeWidth();
        // Boxes are inset by half the stroke so their outlines stay inside the view. At width 206,
        // height 44 and stroke 2: size = min(44, 51.5) - 2 = 42, gap = (206 - 168 - 2) / 3 = 12,
        // and the last box ends at 1 + 3 * 54 + 42 = 205, half a stroke from the edge.
        float size = Math.min(getHeight(), getWidth() / (float) LENGTH) - stroke;
        float gap = LENGTH > 1 ? (getWidth() - size * LENGTH - stroke) / (LENGTH - 1) : 0;
        int filled = getPassword().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = stroke / 2 + i * (size + gap);
            box.set(left, stroke / 2, left + size, stroke / 2 + size);
            canvas.drawRect(box, boxPaint);
            if (i < filled) {
                canvas.drawCircle(box.centerX(), box.centerY(), size / 8, dotPaint);
            }
        }
    }

    private final class PasswordWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Repaints first, so the dots follow the text even when no listener is set.
            invalidate();
            if (passwordListener == null) {
                return;
            }
            String password = s.toString();
            passwordListener.passwordChange(password);
            // Fires on every edit that leaves exactly four digits, not only the first time that
            // length is reached.
            if (password.length() == LENGTH) {
                passwordListener.passwordComplete();
            }
        }
    }
}
