/*
 * Back button handler that calls onBackPressed rather than finish, so any back handling
 * PersonHomeActivity overrides still runs.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class PersonHomeBackListener implements View.OnClickListener {
    private PersonHomeActivity activity;

    PersonHomeBackListener(PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
