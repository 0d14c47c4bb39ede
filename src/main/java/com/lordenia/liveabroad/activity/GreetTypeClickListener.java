/*
 * Click handler that sets GreetActivity's greet type to 1 through setGreetType.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class GreetTypeClickListener implements View.OnClickListener {
    private GreetActivity activity;

    GreetTypeClickListener(GreetActivity gctivity) {
        activity = gctivity;
    }

    @Override
    public void onClick(View v) {
        activity.setGreetType(1);
    }
}
