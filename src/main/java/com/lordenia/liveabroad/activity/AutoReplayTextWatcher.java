/*
 * Keeps the activity's character counter in step with its text field, showing the current length
 * over maxLength after every edit.
 */
package com.lordenia.liveabroad.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AutoReplayTextWatcher implements TextWatcher {

    private AutoReplayActivity activity;

    AutoReplayTextWatcher(AutoReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // For example, 12 characters with a maxLength of 200 show 12/200; the length is shown as
        // it is, not clipped to the limit.
        activity.countText.setText(editable.length() + "/" + activity.maxLength);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
