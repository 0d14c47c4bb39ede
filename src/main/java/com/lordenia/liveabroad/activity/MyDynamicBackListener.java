/*
 * Click handler that closes MyDynamicActivity by calling finish, taking it off the activity back
 * stack.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class MyDynamicBackListener implements View.OnClickListener {
    private MyDynamicActivity activity;

    MyDynamicBackListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
