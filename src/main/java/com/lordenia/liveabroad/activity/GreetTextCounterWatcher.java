/*
 * Keeps the greet screen's character counter in step with the text field it watches.
 */
package com.lordenia.liveabroad.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GreetTextCounterWatcher implements TextWatcher {
    private GreetActivity activity;
    GreetTextCounterWatcher(GreetActivity greetActivity) {
        activity = greetActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after each edit and writes length/max into textCount; for example 12 typed characters
     * with maxLength 50 show as 12/50. The two earlier callbacks have empty bodies.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String sb = s.length() +
                "/" +
                activity.maxLength;
        activity.textCount.setText(sb);
    }
}
