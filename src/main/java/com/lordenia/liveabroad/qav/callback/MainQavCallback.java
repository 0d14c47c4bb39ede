package com.lordenia.liveabroad.qav.callback;

/**
 * The room page QavRoomManager is bound to; its callers use no members of it.
 */
public interface MainQavCallback {
}
