/*
 * Reacts to the leave-room request: on success it only hides the view's progress indicator,
 * because the JSON body is not read, and on failure it passes the message to the presenter's error
 * display.
 */
package com.lordenia.liveabroad.live;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.liveabroad.callback.OkGoCallback;

final class LeaveRoomCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    LeaveRoomCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        if (this.presenter.view != null) {
            ((LiveRoomView) this.presenter.view).hideProgress();
        }
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
        this.presenter.showError(str);
    }
}
