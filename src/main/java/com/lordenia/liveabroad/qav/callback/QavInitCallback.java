package com.lordenia.liveabroad.qav.callback;

/**
 * Result of joining a room's IM group through QavRoomManager.
 */
public interface QavInitCallback {

    void onEnterRoomError(String error);

    void onImInitSuccess();
}
