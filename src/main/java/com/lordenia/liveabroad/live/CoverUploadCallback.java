/*
 * Handles the reply to a live-room cover upload: on success it copies two JSON strings into
 * LiveRoomPresenter2's shared fields, saves one in preferences and notifies the view with the room
 * id; on failure it hands the message to the presenter's error display.
 */
package com.lordenia.liveabroad.live;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

final class CoverUploadCallback implements OkGoCallback {

    private LiveRoomPresenter2 helper;
    private String roomId;

    CoverUploadCallback(LiveRoomPresenter2 helper, String roomId) {
        this.helper = helper;
        this.roomId = roomId;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        // The "path" value goes to imgUrl and the "url" value goes to coverPath; optString gives
        // an empty string for a missing key.
        this.helper.imgUrl = jSONObject.optString("path");
        this.helper.coverPath = jSONObject.optString("url");
        PreferenceUtils.put(this.helper.context, "key_qav_cover_path", this.helper.coverPath);
        // The fields and the preference are updated even when the view is null.
        if (this.helper.view != null) {
            ((LiveView) this.helper.view).showError2(this.roomId);
        }
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
        this.helper.showError(str);
    }
}
