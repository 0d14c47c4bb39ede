/*
 * Limits actions on OneKeyVideoChatActivity's robe list to users whose session shows VIP or
 * video-author status. Allowed users can open a profile by user id, or start a chat: the chosen
 * RobeUser is stored on the activity, then camera and microphone permissions are checked on
 * Android 6.0 and above, or startRobeCall runs at once on older versions. Other users see the
 * robe_tips message.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Build;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.RobeActionListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.RobeUser;

final class OneKeyVideoChatCallback implements RobeActionListener {
    private OneKeyVideoChatActivity activity;

    OneKeyVideoChatCallback(OneKeyVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserIdClick(int userId) {
        if (AppStatus.getInstance().getUserSession().getIsVip() == 1 || AppStatus.getInstance().getUserSession().getIsVideoAuthor() == 1) {
            this.activity.startActivity(new Intent(this.activity, PersonHomeActivity.class).putExtra("id", userId));
        } else {
            OneKeyVideoChatActivity.showTip(this.activity.getString(R.string.robe_tips));
        }
    }

    @Override
    public final void onChatClick(RobeUser user) {
        if (AppStatus.getInstance().getUserSession().getIsVip() == 1 || AppStatus.getInstance().getUserSession().getIsVideoAuthor() == 1) {
            this.activity.selectedRobeUser = user;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permissions exist only from API 23; below it they are granted at
                // install, so the call can start directly.
                this.activity.checkPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
            } else {
                this.activity.startRobeCall();
            }
        } else {
            OneKeyVideoChatActivity.showTip(this.activity.getString(R.string.robe_tips));
        }
    }
}
