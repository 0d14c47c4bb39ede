package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.ConfigCustom;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class StartConfigRequestCallback implements OkGoCallback {
    private StartActivity activity;

    StartConfigRequestCallback(StartActivity activity){
        this.activity = activity;
    }

    public final void okGoSuccess(JSONObject result, Call call, Response response, int requestCode, Object tag){
        // Replaces the custom config with one parsed from this response. An incomplete response
        // is handled like an error: the earlier ConfigCustom stays.
        try {
            AppStatus.getConfig().saveConfig(new ConfigCustom(result));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * On error nothing changes: any earlier ConfigCustom stays, and there is no retry.
     */
    public final void okGoError(int errorCode, String message, int requestCode){
    }
}
