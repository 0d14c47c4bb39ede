/*
 * Opens PublishDynamicActivity for a result with request code 1, so MyDynamicActivity can match
 * the reply in onActivityResult when publishing returns.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

final class MyDynamicPublishClickListener implements View.OnClickListener {
    private MyDynamicActivity activity;

    MyDynamicPublishClickListener(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyDynamicActivity myDynamicActivity = this.activity;
        myDynamicActivity.startActivityForResult(new Intent(myDynamicActivity, PublishDynamicActivity.class), 1);
    }
}
