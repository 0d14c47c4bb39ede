/*
 * Click handler on the invite screen that opens ExchargeRecordActivity on top of it, leaving
 * InviteActivity in the back stack.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

final class InviteRecordClickListener implements View.OnClickListener {
    private InviteActivity activity;

    InviteRecordClickListener(InviteActivity viteActivity) {
        activity = viteActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ExchargeRecordActivity.class));
    }
}
