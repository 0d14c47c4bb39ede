/*
 * Keeps three strings from construction and, when run, hands them in the same order to the
 * tracker's three-argument a method.
 */
package com.umeng.message;

final class MessageSendTask implements Runnable
{
	private h tracker;
	private String n;
	private String t;
	private String m;
	
 	MessageSendTask(h tracker, String n, String t, String m)
 	{
		this.tracker = tracker;
		this.n = n;
		this.t = t;
		this.m = m;
	}
 	
	@Override
	public final void run()
	{
		this.tracker.a(this.n, this.t, this.m);
	}
}
