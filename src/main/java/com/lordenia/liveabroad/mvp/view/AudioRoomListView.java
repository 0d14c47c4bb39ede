package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.AudioRoom;
import java.util.List;

/**
 * The voice room list screen.
 */
public interface AudioRoomListView<T> extends BaseView<T> {
    void onRoomsLoaded(List<AudioRoom> rooms);

    /**
     * The room was entered; the room carries its token.
     */
    void onRoomEntered(AudioRoom audioRoom);
}
