package com.lordenia.liveabroad.dialog;

/**
 * Result of AudioLiveTypeSelectDialog: the room type picked (1 open room, 2 password room) with its
 * password (empty for an open room), or a cancel.
 */
public interface PasswordDialogListener {
    void onPasswordConfirm(int type, String password);

    void onPasswordCancel();
}
