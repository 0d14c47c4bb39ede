/*
 * Handles the PK rule reply for PkPresenter with a version-cache scheme. The version comes from
 * the nested maltNotice object. When it differs from the locally stored version, the new pkRule
 * text and version are saved through PkPresenter's static helpers before the view gets the rule.
 * Otherwise the view gets the cached rule.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.entity.MaltNotice;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class MaltNoticeCallback implements OkGoCallback {
    private PkPresenter owner;

    MaltNoticeCallback(PkPresenter owner) { this.owner = owner; }

    public final void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        MaltNotice maltNotice = JSON.parseObject(response.optString("maltNotice"), MaltNotice.class);
        int remoteVersion = maltNotice.getMaltVersion();
        int localVersion = owner.readLocalVersion();
        // E.g. remote 5 and local 4 saves rule and version 5; remote 4 shows the rule read back
        // from local storage.
        if (remoteVersion != localVersion) {
            String rule = response.optString("pkRule", "");
            PkPresenter.saveRule(owner, rule);
            PkPresenter.saveVersion(owner, remoteVersion);
            if (owner.view != null) {
                ((PkCallback) owner.view).onPkRule(rule);
            }
            return;
        }
        if (owner.view != null) {
            ((PkCallback) owner.view).onPkRule(PkPresenter.readLocalRule(owner));
        }
    }

    public final void okGoError(int errorCode, String error, int id) { owner.showError(error); }
}
