/*
 * Forwards the latest viewer count and host diamond total from a room info reply to the live group
 * as a custom IM message of type 5, stored under the custom_msg_usercount and
 * custom_msg_host_meili keys. A field missing from the reply is sent as 0 through optInt. Errors
 * from the request are ignored.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class RoomInfoCallback implements OkGoCallback {

    private LiveRoomPresenter2 owner;

    RoomInfoCallback(LiveRoomPresenter2 context) {
        owner = context;
    }

    @Override
    final public void okGoSuccess(JSONObject object, Call call, Response response, int requestCode, Object extra) {
        JSONObject value = new JSONObject();
        try {
            value.put("custom_msg_usercount", object.optInt("peopleNum"));
            value.put("custom_msg_host_meili", object.optInt("diamondSum"));
        } catch (Exception e) {
        }
        // Skipped when the IM manager has not been created yet.
        if (owner.imManager != null)
            owner.imManager.postGroupTextMessage("", 5, value);
    }

    @Override
    final public void okGoError(int errorCode, String message, int requestCode) {
    }
}
