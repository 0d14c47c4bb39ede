/*
 * Routes a tap on an audio room either through a password prompt or straight into the room,
 * depending on the room's secret flag.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.adapter.OnAudioRoomClickListener;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioRoom;

class AudioRoomItemClickListener implements OnAudioRoomClickListener {
    final AudioRoomListFragment fragment;

    AudioRoomItemClickListener(AudioRoomListFragment f) {
        fragment = f;
    }

    @Override
    public final void onRoomClick(AudioRoom room) {
        // Only an isSecret of exactly 1 asks for a password; 0 or any other value joins at once,
        // with null as the first argument of joinRoom.
        if (room.getIsSecret() == 1) {
            PasswordDialog dialog = PasswordDialog.newInstance();
            dialog.show(fragment.getActivity().getSupportFragmentManager(), "passwordDialog");
            // The callback is given this listener, the room and the dialog; fragment is
            // package-visible, so it can be reached through this listener.
            dialog.setListener(new PasswordDialogCallback(this, room, dialog));
        } else {
            fragment.joinRoom(null, room);
        }
    }
}
