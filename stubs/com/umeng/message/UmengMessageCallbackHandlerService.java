// Stand-in for an Umeng push SDK service (not served): sends the envelopes that other processes hand
// to it ("com.umeng.message.message.sendmessage.action"). The manifest must declare it if used.
package com.umeng.message;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengMessageCallbackHandlerService extends IntentService {

    public UmengMessageCallbackHandlerService() {
        super("UmengMessageCallbackHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"com.umeng.message.message.sendmessage.action".equals(intent.getAction())) {
            return;
        }
        try {
            JSONObject message = new JSONObject(intent.getStringExtra("KEY_SENDMESSAGE"));
            new com.umeng.commonsdk.d.a_2().a(this, message.optJSONObject("jsonHeader"),
                    message.optJSONObject("jsonBody"), intent.getStringExtra("KEY_UMPX_PATH"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
