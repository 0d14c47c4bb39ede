package com.lordenia.liveabroad.adapter;

import com.lordenia.liveabroad.entity.AudioRoom;

/**
 * A tap on a voice room of the room list.
 */
public interface OnAudioRoomClickListener {
    void onRoomClick(AudioRoom room);
}
