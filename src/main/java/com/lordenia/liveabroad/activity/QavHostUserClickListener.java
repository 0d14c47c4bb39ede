/*
 * Opens the user info dialog for a tapped user in the host's live room, or shows a tip when the
 * tapped user is the current user.
 */
package com.lordenia.liveabroad.activity;

import androidx.fragment.app.FragmentManager;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.UserClickListener;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.lordenia.liveabroad.entity.UserComparable;

final class QavHostUserClickListener implements UserClickListener{
    private QavHostActivity activity;

    QavHostUserClickListener(QavHostActivity activity){
        this.activity = activity;
    }

    public final void onclick(int position,UserComparable user){
        boolean noLink = false;
        int userId = user.getUserId();
        // the current user cannot open the info dialog on themselves
        if(userId==AppStatus.getUserSession().getUserId()){
            QavHostActivity.showTip(this.activity.getString(R.string.cant_set_yourself));
        }
        else
        {
            // One dialog instance is created on first use and reused for later taps.
            if(this.activity.userInfoDialog==null){
                this.activity.userInfoDialog = new UserInfoDialog();
            }

            // The dialog is told there is no link when the activity's linkInfo is null.
            if(this.activity.linkInfo==null){
                noLink = true;
            }

            UserInfoDialog dialog = this.activity.userInfoDialog;
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            QavHostActivity hostActivity = this.activity;
            int targetUserId = user.getUserId();
            Boolean isHost = true;
            String extra = "";

            // Opened in host mode with the tapped user's id, the current user's id and an empty
            // extra string.
            dialog.show(fragmentManager, hostActivity, targetUserId, isHost, AppStatus.getUserSession().getUserId(), extra, noLink);
        }
    }
}
