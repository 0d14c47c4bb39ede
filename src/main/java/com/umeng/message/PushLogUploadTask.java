/*
 * Turns the h records from f.a() into a JSON array of push log entries, each with timestamp, pa,
 * device token, message id and action type. The array goes into a body object, next to a header
 * built by the a_2 sender that gains din, p_sdk_v and umid. When d.c is true, the envelope is sent
 * directly under path umpx_push_logs. Otherwise header and body are put into an Intent for this
 * package and started through UmengMessageCallbackHandlerService.
 */
package com.umeng.message;

import android.content.Intent;

import com.umeng.message.b.d;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送日志上传
 */
final class PushLogUploadTask implements Runnable {
	private h tracker;

	PushLogUploadTask(h tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		try {
			JSONArray array = new JSONArray();
			com.umeng.message.b.f dh = com.umeng.message.b.f.a(this.tracker.f_3);
			ArrayList<com.umeng.message.b.h> list = dh.a();
			// An empty list ends the run without building or sending anything.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); ++i) {
					com.umeng.message.b.h record = list.get(i);
					JSONObject obj = new JSONObject();
					obj.put("ts", record.b);
					obj.put("pa", record.d);
					// The device token is fetched again for each entry, so every entry carries the
					// same current value.
					obj.put("device_token", a_2.a(this.tracker.f_3).u());
					obj.put("msg_id", record.a);
					obj.put("action_type", record.c);
					array.put(obj);
				}

				com.umeng.commonsdk.d.a_2.a = this.tracker.f_3;
				com.umeng.commonsdk.d.a_2 sender = new com.umeng.commonsdk.d.a_2();
				JSONObject child = sender.a(this.tracker.f_3);
				JSONObject father = (JSONObject) child.opt("header");
				father.put("din", com.umeng.message.a.a_2.e(this.tracker.f_3));
				father.put("p_sdk_v", "6.0.1");
				father.put("umid", com.umeng.message.a.a_2.l(this.tracker.f_3));
				child.put("header", father);
				JSONObject body = new JSONObject();
				body.put("push", array);
				if (d.c(this.tracker.f_3)) {
					JSONObject obj = sender.a(this.tracker.f_3, child, body, "umpx_push_logs");
					// A null reply or one with an exception key skips the call, so the array is
					// not handed back to h.
					if (obj != null && !obj.has("exception")) {
						h.access$10800(this.tracker, array);
					}
				} else {
					JSONObject intent = new JSONObject();
					intent.put("jsonHeader", child);
					intent.put("jsonBody", body);
					Intent intent1 = new Intent();
					intent1.setPackage(this.tracker.f_3.getPackageName());
					intent1.setAction("com.umeng.message.message.sendmessage.action");
					intent1.putExtra("KEY_UMPX_PATH", "umpx_push_logs");
					intent1.putExtra("KEY_SENDMESSAGE", intent.toString());
					com.umeng.message.c.k.a(this.tracker.f_3, UmengMessageCallbackHandlerService.class, intent1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
