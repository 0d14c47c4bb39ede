package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.liveabroad.dialog.DialogCallback;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMConversationType;

/**
 * The password dialog of a secret voice room in the room list.
 */
final class PasswordDialogCallback implements DialogCallback {

    private AudioRoomItemClickListener listener;
    private AudioRoom room;
    private PasswordDialog dialog;

    PasswordDialogCallback(AudioRoomItemClickListener listener, AudioRoom room, PasswordDialog dialog) {
        this.listener = listener;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(String password) {
        // The typed password is sent with the room; the dialog closes without waiting for the
        // result.
        listener.fragment.joinRoom(password, room);
        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        // Asking the anchor opens a one-to-one chat with the room's anchor.
        Bundle b = new Bundle();
        b.putSerializable("chatType", TIMConversationType.C2C);
        b.putString("userName", String.valueOf(room.getAnchorId()));
        b.putString("userNick", room.getTitle());
        b.putString("userHeadUrl", room.getImg());
        b.putInt("userAuth", room.getIsAuth());
        listener.fragment.startActivity(new Intent(listener.fragment.getContext(), ChatActivity.class).putExtras(b));
    }

    @Override
    public final void onRetry() {

    }
}
