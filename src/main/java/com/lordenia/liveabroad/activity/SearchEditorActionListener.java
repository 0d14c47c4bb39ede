/*
 * Runs a host search when the keyboard's search action fires: empty input shows a tip, otherwise
 * the typed text goes to searchHost, and other editor actions are left alone.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bingoshow.msapp.R;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private LiveSearchActivity activity;

    SearchEditorActionListener(LiveSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView TextView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(activity.etSearch1.getText())) {
                LiveSearchActivity.showTip(activity.getString(R.string.search_cannt_be_empty));
                return false;
            } else {
                activity.searchHost(activity.etSearch1.getText().toString());
            }
        }
        // Returning false in every case lets the default editor action handling run as well.
        return false;
    }
}
