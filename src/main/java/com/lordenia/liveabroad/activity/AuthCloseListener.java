/*
 * Closes the authentication screen by finishing AuthActivity when the view it is attached to is
 * clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class AuthCloseListener implements View.OnClickListener {

    private AuthActivity activity;

    AuthCloseListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
