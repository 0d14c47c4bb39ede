/*
 * Handles the outcome of the password dialog shown for an audio room. A submitted password is
 * passed to the presenter to enter that room. Cancelling opens a one-to-one chat with the room's
 * anchor instead, and retry does nothing.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lordenia.liveabroad.dialog.DialogCallback;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.tencent.imsdk.TIMConversationType;

final class AudioRoomPasswordCallback implements DialogCallback {

    private AudioRoomActivity activity;
    private AudioRoom room;
    private PasswordDialog dialog;

    AudioRoomPasswordCallback(AudioRoomActivity activity, AudioRoom room, PasswordDialog dialog) {
        this.activity = activity;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(String t) {
        // The dialog is closed only after the entry request has been handed to the presenter
        // together with the room.
        activity.presenter.enterRoom(t, room);
        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        // Builds the extras ChatActivity reads for a C2C conversation: the anchor id as text under
        // userName, with the room title, image and auth flag filling the nickname, head URL and
        // auth keys.
        Bundle b = new Bundle();
        b.putSerializable("chatType", TIMConversationType.C2C);
        b.putString("userName", String.valueOf(room.getAnchorId()));
        b.putString("userNick", room.getTitle());
        b.putString("userHeadUrl", room.getImg());
        b.putInt("userAuth", room.getIsAuth());

        // 跳转到会话
        activity.startActivity(new Intent(activity.getApplicationContext(), ChatActivity.class).putExtras(b));
    }

    @Override
    public final void onRetry() {

    }
}
