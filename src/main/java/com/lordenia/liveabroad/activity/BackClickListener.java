/*
 * Closes the search screen when the bound view is tapped, by finishing the activity it was built
 * with.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private LiveSearchActivity activity;

    BackClickListener(LiveSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
