/*
 * Parses the guard list reply with fastjson into a GuardUserListBean and hands its user list to
 * the presenter's view. Error messages go through the presenter's showError.
 */
package com.lordenia.liveabroad.live;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.GuardUserListBean;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class GuardListCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    GuardListCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject data, Call call, Response response, int i, Object obj) {
        GuardUserListBean guardUserListBean = JSON.parseObject(data.toString(), GuardUserListBean.class);
        // Nothing is shown when the view is detached or the list is null or empty, so
        // showGuardUsers never gets an empty list.
        if (presenter.view != null && guardUserListBean != null && guardUserListBean.getGuardUserInfoList() != null && guardUserListBean.getGuardUserInfoList().size() > 0) {
            presenter.view.showGuardUsers(guardUserListBean.getGuardUserInfoList());
        }
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
        presenter.showError(str);
    }
}
