package com.lordenia.liveabroad.qav.player;

import android.os.Bundle;

import com.lordenia.liveabroad.entity.ImLvbItem;

/**
 * Receives QavRoomManager's player events (codes in QavRoomManager, message under EVT_MSG) and the
 * custom messages of the room's IM group with their group_custom_type.
 */
public interface PlayerEventListener {

    void onPlayerEvent(int event, Bundle param);

    void onRoomCustomMsg(ImLvbItem lvbItem, int action);
}
