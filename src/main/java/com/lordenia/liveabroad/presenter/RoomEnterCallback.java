/*
 * Handles the reply to AudioRoomListPresenter.enterRoom. The server's "token" is stored on the
 * AudioRoom that was passed in, and that room is handed to the view's onRoomEntered. An empty or
 * missing token shows an error instead, and the view is not told.
 */
package com.lordenia.liveabroad.presenter;

import android.text.TextUtils;

import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class RoomEnterCallback implements OkGoCallback {
    private AudioRoom audioRoom;
    private AudioRoomListPresenter room;

    RoomEnterCallback(AudioRoomListPresenter chatRoomPresenter1, AudioRoom audioRoom) {
        this.room = chatRoomPresenter1;
        this.audioRoom = audioRoom;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        String tokenStr = jSONObject.optString("token");
        if (TextUtils.isEmpty(tokenStr)) {
            room.showError("empty token!!");
        } else {
            // The token is written onto the same AudioRoom instance the caller passed in, so the
            // caller's object changes too.
            audioRoom.setToken(tokenStr);
            if (room.view != null) {
                room.view.onRoomEntered(audioRoom);
            }
        }
    }

    @Override
    public final void okGoError(int i, String str, int what) {
        room.showError(str);
    }
}
