/*
 * Waits 30 seconds on the running thread, then calls a static h method with false; an interrupt
 * skips that call.
 */
package com.umeng.message;

/**
 * 等待 30 秒后重置标志位
 */
final class DelayResetTask implements Runnable {
	private h tracker;

	DelayResetTask(h tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(30000L);
			h.access$10100(false);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
