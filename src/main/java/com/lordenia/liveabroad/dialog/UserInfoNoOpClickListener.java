/*
 * Button handler for the user info dialog that adds no action of its own; it leaves the click to
 * the dialog's default handling.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

final class UserInfoNoOpClickListener implements DialogInterface.OnClickListener {

    private UserInfoDialog dialog;

    UserInfoNoOpClickListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

}
