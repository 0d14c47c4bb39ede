/*
 * Send-button handler of the input dialog. It trims the text, rejects empty input with a toast,
 * and limits types 2 and 3 to 50 characters. Valid text goes with its type to the dialog's
 * listener, and then the dialog closes.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.ToastUtils;

final class SendClickListener implements View.OnClickListener {
    private InputTextDialog dialog;

    SendClickListener(InputTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String content = this.dialog.inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // Example: a 60-character message of type 2 shows the length toast and keeps the text
            // in the field, while the same message as type 1 is sent.
            if ((this.dialog.messageType == 3 || this.dialog.messageType == 2) && content.length() > 50) {
                ToastUtils.show(AppStatus.getInstance().getString(R.string.danmu_length_limit), Toast.LENGTH_SHORT);
                return;
            }
            this.dialog.listener.onTextSend(content, this.dialog.messageType);
            this.dialog.inputMethodManager.showSoftInput(this.dialog.inputEdit, 2);
            this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(), 0);
            this.dialog.inputEdit.setText("");
            this.dialog.dismiss();
        } else {
            Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.empty_send), Toast.LENGTH_LONG).show();
        }
        // Reached after a send and after the empty-input toast, but not after the length toast, so
        // an over-long message stays in the field.
        this.dialog.inputEdit.setText(null);
    }
}
