package com.lordenia.liveabroad.mvp.view;

import com.lordenia.liveabroad.base.BaseView;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import java.util.List;

/**
 * The voice room (seats on the mic) of AudioRoomPresenter.
 */
public interface AudioRoomCallback extends BaseView {
    /**
     * The seat with this 1-based number was taken.
     */
    void onSeatTaken(int seat);

    /**
     * The seats and the host of the room.
     */
    void onAudioRoomLoaded(List<AudioPosition> seats, AudioRoomHost host);

    /**
     * The room went live: its snapshot and the day and week top contributors.
     */
    void onLiveStarted(String snapshot, LiveRoomContribution dayTop, LiveRoomContribution weekTop);

    /**
     * The user left the room (or the voice channel).
     */
    void onUserLeft(int userId);

    void onRefresh();

    void onRoomClosed();
}
