/*
 * Adds the tracker's d() array, serialized and passed through b.a_2.a, to the request from h under
 * key ucode, then calls h.e_3.a().
 */
package com.umeng.message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在请求中附加 ucode
 */
final class UcodeUploadTask implements Runnable {
	private h tracker;

	UcodeUploadTask(h tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		try {
			JSONObject jObject = h.access$10900(this.tracker);
			JSONArray array = this.tracker.d();
			if (array != null) {
				// A null array leaves out the ucode key but still reaches the e_3 call.
				jObject.put("ucode", com.umeng.message.b.a_2.a(array.toString()));
			}

			h.e_3.a();
		} catch (Exception e) {
		} finally {
			// Runs even when the catch above has discarded an exception without logging it.
			h.access$10500(false);
		}

	}
}
