/*
 * Closes the user info dialog when its close callback fires.
 */
package com.lordenia.liveabroad.dialog;

final class UserInfoDismissListener implements OnCloseCallback {

    private UserInfoDialog dialog;

    UserInfoDismissListener(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClose() {
        dialog.dismiss();
    }

}
