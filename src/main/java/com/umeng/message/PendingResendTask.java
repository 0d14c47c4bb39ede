/*
 * Gets the i records from f.b() and, in list order, passes each record's a, b and c fields to the
 * tracker's a method.
 */
package com.umeng.message;

import java.util.ArrayList;

/**
 * 对 f.b() 返回的每条记录调用 h.a
 */
final class PendingResendTask implements Runnable {
	private h tracker;

	PendingResendTask(h tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		try {
			com.umeng.message.b.f dh = com.umeng.message.b.f.a(this.tracker.f_3);
			ArrayList<com.umeng.message.b.i> iList = dh.b();

			for (int i = 0; i < iList.size(); ++i) {
				com.umeng.message.b.i item = iList.get(i);
				this.tracker.a(item.a, item.b, item.c);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			com.umeng.commonsdk.UMLog logger = com.umeng.commonsdk.a_2.a;
			String[] messages = new String[]{e.toString()};
			String tag = h.a;
			com.umeng.commonsdk.UMLog.a(tag, 2, messages);
		}

	}
}
