/*
 * Pages through audio rooms from the server and enters a chosen room. loadRoomList posts the
 * current page and page size held by ListPresenter, and okGoSuccess turns the reply's
 * "multiplayerList" array into AudioRoom objects for the view; a failed load rolls the page number
 * back. enterRoom posts the room's ids and password and hands the reply to RoomEnterCallback,
 * which carries the token back to the view.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.base.ListPresenter;
import com.lordenia.liveabroad.mvp.view.AudioRoomListView;
import com.lordenia.liveabroad.callback.OkGoCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioRoomListPresenter extends ListPresenter<AudioRoomListView> implements OkGoCallback {
    public AudioRoomListPresenter(AudioRoomListView chatRoomListView, Context context, SwipeToLoadLayout recyclerView) {
        super(chatRoomListView, context, recyclerView);
    }

    /**
     * Sends request 6047 with this presenter as the callback, so the reply lands in okGoSuccess or
     * okGoError below.
     */
    public final void loadRoomList() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("page", pageNumber);
            jSONObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6047, jSONObject, false, this);
    }

    /**
     * Uses its own RoomEnterCallback so the room reply never reaches the list handler in
     * okGoSuccess.
     */
    public final void enterRoom(String roomPassword, AudioRoom room) {
        JSONObject jSONObject = new JSONObject();
        try {
            // 进入房间
            jSONObject.put("action", 1);
            jSONObject.put("anchorId", room.getAnchorId());
            jSONObject.put("password", roomPassword);
            jSONObject.put("recordId", room.getRecordId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 加入房间前，需要先获取房间的 token
        dataManager.send(6044, jSONObject, false, new RoomEnterCallback(this, room));
    }

    @Override
    public void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        List audioRoomList;
        stopLoading();
        audioRoomList = JSON.parseArray(jSONObject.optString("multiplayerList"), AudioRoom.class);
        if (view != null) {
            // hasMore stays true only for a full page: with pageSize 20, a reply of 20 rooms keeps
            // paging on, while 7 rooms stops it. An empty or missing list also ends paging, but
            // only while a view is attached.
            if (audioRoomList != null && audioRoomList.size() > 0) {
                setHasMore(audioRoomList.size() >= pageSize);
                view.onRoomsLoaded(audioRoomList);
                return;
            }
            setHasMore(false);
        }
    }

    @Override
    public void okGoError(int code, String message, int field) {
        stopLoading();
        // Steps the page back by one when it is above 1, so the next load asks for the same page
        // again; page 1 is left as is.
        if (pageNumber > 1) pageNumber--;
        showError(message);
    }
}
