/*
 * Password view listener that, for dialog type 1 only, switches the title and confirm button text
 * as the password is typed. Completion and enter-key events are ignored.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.common.view.PasswordView;

final class PasswordTextWatcher implements PasswordView.PasswordListener {
    private PasswordDialog dialog;

    PasswordTextWatcher(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void passwordChange(String password) {
        new StringBuilder("length:").append(password.length());
        if (this.dialog.type == 1) {
            // Reads the view's password, not the argument. Fewer than 4 characters shows the
            // room-password title and the ask-anchor button text; 4 or more shows the four-digit
            // title and a plain confirm label.
            if (TextUtils.isEmpty(this.dialog.passwordView.getPassword()) || this.dialog.passwordView.getPassword().length() < 4) {
                this.dialog.tvTitle.setText(R.string.please_input_liveroom_pwd);
                this.dialog.btConfrim.setText(R.string.ask_anchor);
                return;
            }
            this.dialog.tvTitle.setText(R.string.please_input_4_len_pwd);
            this.dialog.btConfrim.setText(R.string.string_confirm);
        }
    }

    @Override
    public void passwordComplete() {
    }

    @Override
    public void keyEnterPress(String password, boolean usePwd) {
    }
}
