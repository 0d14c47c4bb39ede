/*
 * Handles the reply to the bullet-comment price request. It stores the parsed DanmuBean on the
 * presenter, where requestDanmu reuses it, then shows it if a view is attached. Errors are
 * ignored.
 */
package com.lordenia.liveabroad.live;

import com.lordenia.liveabroad.entity.DanmuBean;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 弹幕信息回调
 */
final class DanmuCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    DanmuCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject data, Call call, Response response, int i, Object obj) {
        // Stored before the view check, so the cache is filled even when no view is attached.
        this.presenter.danmuInfo = new DanmuBean(data);
        if (this.presenter.view != null) {
            this.presenter.view.showDanmu(this.presenter.danmuInfo);
        }
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
    }
}
