/*
 * Links a password dialog to the audio live type dialog. It sends the entered password, or a
 * cancel request, to the type dialog's listener, if one is set.
 */
package com.lordenia.liveabroad.dialog;

final class PasswordSelectCallback implements DialogCallback {

    private AudioLiveTypeSelectDialog dialog;
    private PasswordDialog passwordDialog;

    PasswordSelectCallback(AudioLiveTypeSelectDialog dialog, PasswordDialog passwordDialog) {
        this.dialog = dialog;
        this.passwordDialog = passwordDialog;
    }

    @Override
    public final void onResult(String value) {
        // With no listener, the password is dropped, but the password dialog is still dismissed
        // below.
        if (dialog.listener != null) {
            // The fixed type value 2 is sent along with the entered password.
            dialog.listener.onPasswordConfirm(2, value);
        }
        passwordDialog.dismiss();
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onRetry() {
        // The retry action tells the listener the password step was cancelled; the password dialog
        // is left open here.
        if (dialog.listener != null) {
            dialog.listener.onPasswordCancel();
        }
    }

}
