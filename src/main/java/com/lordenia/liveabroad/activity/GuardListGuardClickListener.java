/*
 * Opens GuardActivity from the guard list, passing the list activity's anchorId as the anchorId
 * extra so the new screen works on the same anchor.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

//打开守护页面的click监听器
final class GuardListGuardClickListener implements View.OnClickListener {
    private GuardListActivity activity;

    GuardListGuardClickListener(GuardListActivity guardListActivity) {
        activity = guardListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GuardActivity.class)
                .putExtra("anchorId", activity.anchorId));
    }
}
