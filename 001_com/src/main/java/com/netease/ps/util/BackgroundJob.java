package com.netease.ps.util;

/** A job that runs its doWork on a thread of its own once started. */
public abstract class BackgroundJob {

	public abstract void doWork();

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				doWork();
			}
		}).start();
	}
}
