/*
 * Reacts to the enter-room request: on success it picks a numeric result code from the presenter's
 * link type and anchor host and passes it to LiveRoomView, together with the JSON, anchor id and
 * group id; on failure it shows the error.
 */
package com.lordenia.liveabroad.live;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.liveabroad.callback.OkGoCallback;

final class EnterRoomCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    EnterRoomCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        if (this.presenter.view != null) {
            // Result type depends on the link type and on whether an anchor host is set
            int result;
            if (this.presenter.getLinkType() == -1) {
                // Link type -1 gives 5 with no anchor host and 8 with one; any other link type
                // gives 6 if it is 1 and 7 otherwise, so link type 2 gives 7.
                result = this.presenter.getAnchorHost() == null ? 5 : 8;
            } else {
                result = this.presenter.getLinkType() == 1 ? 6 : 7;
            }
            ((LiveRoomView) this.presenter.view).showResult(jSONObject, result, this.presenter.anchorId, this.presenter.getAnchorHost() == null ? null : this.presenter.getAnchorHost().getGroupId());
        }
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
        this.presenter.showError(str);
    }
}
