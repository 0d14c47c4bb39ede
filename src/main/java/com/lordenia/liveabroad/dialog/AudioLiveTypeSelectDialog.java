package com.lordenia.liveabroad.dialog;

import android.view.Gravity;
import android.view.View;

import com.bingoshow.msapp.R;

/**
 * Voice room type choice shown before the host opens a voice room: an open room (type 1) reports
 * at once with an empty password; a password room (type 2) first asks for the 4-digit password in
 * a PasswordDialog, whose result PasswordSelectCallback passes on. Cancel reports onPasswordCancel.
 */
public class AudioLiveTypeSelectDialog extends BaseDialogFragment {

    PasswordDialogListener listener;

    public final void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_audio_live_type_select;
    }

    @Override
    protected final int getThemeStyle() {
        return R.style.styleDialog;
    }

    @Override
    protected final int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected final void initView() {
        View root = getView();
        root.findViewById(R.id.tvOpenRoom).setOnClickListener(this::onOpenRoomClicked);
        root.findViewById(R.id.tvPasswordRoom).setOnClickListener(this::onPasswordRoomClicked);
        root.findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClicked);
    }

    private void onOpenRoomClicked(View view) {
        if (listener != null) {
            listener.onPasswordConfirm(1, "");
        }
        dismiss();
    }

    /**
     * The password dialog is shown by the same fragment manager, and this dialog closes, so only
     * the password entry stays on screen.
     */
    private void onPasswordRoomClicked(View view) {
        PasswordDialog passwordDialog = PasswordDialog.newResetInstance();
        passwordDialog.setListener(new PasswordSelectCallback(this, passwordDialog));
        passwordDialog.show(getFragmentManager(), "PasswordDialog");
        dismiss();
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onPasswordCancel();
        }
        dismiss();
    }
}
