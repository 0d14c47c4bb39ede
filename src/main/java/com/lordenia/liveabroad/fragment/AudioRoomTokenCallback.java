/*
 * Handles the reply to one audio room's token request: a non-empty token is stored on the room,
 * which is wrapped in a one-element list under "audioRooms" and handed to FileSizeUtils.startRoom
 * with the fragment's activity. A request error only shows its message as a short toast.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class AudioRoomTokenCallback implements OkGoCallback {
    private AudioRoomListFragment fragment;

    private AudioRoom room;

    AudioRoomTokenCallback(AudioRoomListFragment fragment, AudioRoom room) {
        this.fragment = fragment;
        this.room = room;
    }

    @Override
    public final void okGoSuccess(JSONObject data, Call call, Response response, int reqCode, Object reqData) {
        // optString returns an empty string when the key is absent, so a missing token and an
        // empty one both end at the toast.
        String token = data.optString("token");
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show("empty token!!", Toast.LENGTH_SHORT);
            return;
        }
        // The token is set before the room is put in the bundle, so the started screen receives
        // it.
        room.setToken(token);
        Bundle bundle = new Bundle();
        ArrayList dataList = new ArrayList();
        dataList.add(room);
        bundle.putSerializable("audioRooms", dataList);
        FileSizeUtils.startRoom(fragment.getActivity(), bundle);
    }

    @Override
    public final void okGoError(int errCode, String errMsg, int requestCode) {
        ToastUtils.show(errMsg, Toast.LENGTH_SHORT);
    }

}
