/*
 * Parses the guard-user list reply into GuardUserListBean with fastjson and shows the guard users
 * on LiveView. A request failure does nothing here, so no error reaches the presenter.
 */
package com.lordenia.liveabroad.live;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.GuardUserListBean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import com.lordenia.liveabroad.callback.OkGoCallback;

final class LiveGuardListCallback implements OkGoCallback {

    private LiveRoomPresenter2 helper;

    LiveGuardListCallback(LiveRoomPresenter2 helper) {
        this.helper = helper;
    }

    @Override
    public final void okGoSuccess(JSONObject jSONObject, Call call, Response response, int i, Object obj) {
        GuardUserListBean listBean = JSON.parseObject(jSONObject.toString(), GuardUserListBean.class);
        // The view is called only when it is attached and the list is non-null and non-empty, so
        // an empty reply leaves the view unchanged.
        if (this.helper.view != null && listBean != null && listBean.getGuardUserInfoList() != null && listBean.getGuardUserInfoList().size() > 0) {
            ((LiveView) this.helper.view).showGuardUsers(listBean.getGuardUserInfoList());
        }
    }

    @Override
    public final void okGoError(int i, String str, int i2) {
    }
}
