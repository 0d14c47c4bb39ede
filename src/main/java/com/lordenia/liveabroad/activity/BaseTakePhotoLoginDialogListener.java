/*
 * Dialog button listener that logs the user out from BaseTakePhotoActivity. It clears the stored
 * user preferences and then opens a login screen, choosing LoginActivity or LoginActivityEn by
 * AppStatus.logLevel. When that login screen was not found running, finishOtherActivities is then
 * called with a fresh lookup of it.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common2.UserPreferences;

final class BaseTakePhotoLoginDialogListener implements DialogInterface.OnClickListener {

    private BaseTakePhotoActivity activity;

    BaseTakePhotoLoginDialogListener(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Preferences are cleared before any navigation, so the login screen starts without the
        // old session's data.
        UserPreferences.getInstance().clear();
        // A logLevel of exactly 2 selects LoginActivity; every other value falls through to
        // LoginActivityEn.
        if (AppStatus.logLevel == 2) {
            if (AppStatus.findActivity("LoginActivity") != null) {
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
            } else {
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
                // The lookup runs again after startActivity, and its result is the activity passed
                // as the one to keep.
                AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivity"));
            }
        } else {
            if (AppStatus.findActivity("LoginActivityEn") != null) {
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivityEn.class));
            } else {
                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivityEn.class));
                AppStatus.finishOtherActivities(AppStatus.findActivity("LoginActivityEn"));
            }
        }
    }
}
