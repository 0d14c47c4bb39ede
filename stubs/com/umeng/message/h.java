// Stand-in for the Umeng push SDK's tracker (not served), under the obfuscated name the app's copy
// uses: sends messages and action records through commonsdk.d.a_2 (which has no server here, so
// they stay stored for a later send) and holds the upload-in-progress flags.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.b.f;
import com.umeng.message.b.i;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class h {

    /** The log tag. */
    public static final String a = "MsgTracker";

    /** Counts the ucode uploads (a) and register requests (b) made. */
    public static final class Requests {

        private int ucodeUploads;
        private int registerRequests;

        public synchronized void a() {
            ucodeUploads++;
        }

        public synchronized void b() {
            registerRequests++;
        }

        public synchronized int getUcodeUploads() {
            return ucodeUploads;
        }

        public synchronized int getRegisterRequests() {
            return registerRequests;
        }
    }

    public static final Requests e_3 = new Requests();

    private static volatile boolean resetDelayed;
    private static volatile boolean ucodeUploading;
    private static volatile boolean registering;

    /** The application context. */
    final Context f_3;

    public h(Context context) {
        this.f_3 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sends one message; an undelivered one is kept for PendingResendTask. */
    void a(String name, String type, String message) {
        i item = new i(name, type, message);
        try {
            com.umeng.commonsdk.d.a_2 sender = new com.umeng.commonsdk.d.a_2();
            JSONObject envelope = sender.a(f_3);
            JSONObject body = new JSONObject().put("name", name).put("type", type).put("msg", message);
            JSONObject reply = sender.a(f_3, envelope.optJSONObject("header"), body, "umpx_push_msg");
            if (reply != null && !reply.has("exception")) {
                f.a(f_3).removePending(item);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        f.a(f_3).addPending(item);
    }

    /** Stores one action record for PushLogUploadTask. */
    void c(String msgId, int actionType, long ts, String extra) {
        f.a(f_3).addRecord(new com.umeng.message.b.h(msgId, ts, actionType, extra));
    }

    /** The app codes to upload; none here. */
    JSONArray d() {
        return null;
    }

    /** The test-device sign; none here. */
    String f() {
        return null;
    }

    static void access$10100(boolean delayed) {
        resetDelayed = delayed;
    }

    static void access$10500(boolean uploading) {
        ucodeUploading = uploading;
    }

    static void access$10700(boolean requesting) {
        registering = requesting;
    }

    /** Drops the uploaded records (the msg_id of each entry). */
    static void access$10800(h tracker, JSONArray uploaded) {
        List<String> ids = new ArrayList<>();
        for (int index = 0; index < uploaded.length(); index++) {
            JSONObject entry = uploaded.optJSONObject(index);
            if (entry != null) {
                ids.add(entry.optString("msg_id"));
            }
        }
        f.a(tracker.f_3).removeRecords(ids);
    }

    /** The common part of a request: device token, device ids, package. */
    static JSONObject access$10900(h tracker) throws JSONException {
        return new JSONObject()
                .put("device_token", a_2.a(tracker.f_3).u())
                .put("din", com.umeng.message.a.a_2.e(tracker.f_3))
                .put("umid", com.umeng.message.a.a_2.l(tracker.f_3))
                .put("package_name", tracker.f_3.getPackageName());
    }
}
