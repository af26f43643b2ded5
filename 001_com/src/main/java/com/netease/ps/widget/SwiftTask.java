package com.netease.ps.widget;

import android.os.AsyncTask;

/** A short job: doInBackground on a pool thread, then onDone on the main thread. */
public abstract class SwiftTask {

	public abstract void doInBackground();

	public abstract void onDone();

	public void doIt() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				SwiftTask.this.doInBackground();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				onDone();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
