// Stand-in for an Umeng SDK internal (not served), under the obfuscated name the app's copy uses:
// builds the envelope header and sends envelopes. There is no analytics server here, so every send
// answers with an "exception" entry and nothing is marked as delivered.
package com.umeng.commonsdk.d;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    public static Context a;

    /** The envelope with its "header" (package and version of the app). */
    public JSONObject a(Context context) {
        JSONObject envelope = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("package_name", context.getPackageName());
            header.put("os", "Android");
            envelope.put("header", header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return envelope;
    }

    /** Sends the header and body to the path; answers the server's reply. */
    public JSONObject a(Context context, JSONObject header, JSONObject body, String path) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("exception", "no server for " + path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reply;
    }
}
