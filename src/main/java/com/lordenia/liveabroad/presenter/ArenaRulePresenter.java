/*
 * Fetches the arena rule text and caches it in preferences together with a version number.
 * requestArenaRule sends the locally stored version with request 6032. The success handler
 * compares the server's version with the stored one. When they differ it saves the new rule and
 * version; otherwise it reuses the cached rule. Either way the rule goes to the view if one is
 * attached.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.ArenaRuleCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaRulePresenter extends BasePresenter<ArenaRuleCallback> implements OkGoCallback  {
    public ArenaRulePresenter(ArenaRuleCallback view, Context context) { super(view, context); }

    public final void requestArenaRule() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("arenaVersion", getLocalArenaVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.dataManager.send(6032, jsonObject, true, this);
    }

    /**
     * Returns -1 when nothing is stored yet, so the first reply counts as new unless the server
     * itself sends -1.
     */
    private int getLocalArenaVersion() { return PreferenceUtils.get(context, "arena_version", -1); }

    public void okGoSuccess(JSONObject response, Call call, Response response2, int id, Object tag) {
        int remoteVersion = response.optInt("arenaVersion", 0);
        // A missing arenaVersion reads as 0; e.g. stored 3 and remote 4 saves the new rule and
        // version 4 before showing it, while remote 3 shows the cached rule.
        if (remoteVersion != getLocalArenaVersion()) {
            String rule = response.optString("arenaRule", "");
            PreferenceUtils.put(context, "arena_rule", rule);
            PreferenceUtils.put(context, "arena_version", remoteVersion);
            if (this.view != null) {
                ((ArenaRuleCallback) this.view).showArenaRule(rule);
            }

            // Returning here keeps the cached-rule branch below from showing the view a second
            // time.
            return;
        }

        if (this.view != null) {
            ((ArenaRuleCallback) this.view).showArenaRule(PreferenceUtils.get(context, "arena_rule", ""));
        }

    }

    public void okGoError(int errorCode, String error, int id) { this.showError(error); }
}
