/*
 * Stores two strings, an int and a long, then on run passes all four in constructor order to the
 * tracker's c method.
 */
package com.umeng.message;

final class RecordSaveTask implements Runnable {
	private h tracker;
	private String n;
	private int s;
	private long ts;
	private String m;

	RecordSaveTask(h tracker, String n, int s, long ts, String m) {
		this.tracker = tracker;
		this.n = n;
		this.s = s;
		this.ts = ts;
		this.m = m;
	}

	@Override
	public final void run() {
		this.tracker.c(this.n, this.s, this.ts, this.m);
	}
}
