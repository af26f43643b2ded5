/*
 * Queues Call objects in a queue bounded to 50 entries and runs one consumer thread that takes
 * them in order and submits each to a fixed pool of two worker threads. put enqueues a call. When
 * the queue is full, put reports the failure through the call's parent task callback with code 1
 * and a JSON object holding the domain. Nothing queued runs until start has launched the consumer.
 * stop sets the status that makes the consumer exit and shut its pool down, and reset returns the
 * status to the default so a later start can launch a fresh consumer.
 */
package com.netease.ntunisdk.httpdns.dispatcher;

import android.util.Log;

import com.netease.ntunisdk.httpdns.Call;
import com.netease.ntunisdk.httpdns.utils.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class Dispatcher {
	private static final String TAG = "Dispatcher";
	private static Dispatcher sDispatcher;
	/**
	 * LinkedBlockingQueue.add throws IllegalStateException once 50 calls are waiting, which put
	 * turns into a failure callback.
	 */
	private BlockingQueue<Call> mCallQueue = new LinkedBlockingQueue<>(50);
	// 0 = default, 2 = running, 5 = exit
	private int mStatus = 0;
	private int mExecutorServiceQueueSize = 2;
	private ExecutorService mExs = null;
	private Thread mConsumer = null;

	private Dispatcher() {
	}

	/**
	 * Creates the shared instance lazily on the first call and returns the same one afterwards.
	 */
	public static Dispatcher getInstance() {
		if (null == sDispatcher) {
			sDispatcher = new Dispatcher();
		}
		return sDispatcher;
	}

	public void put(Call call) {
		LogUtil.i(TAG, "Dispatcher [add]");
		if (null != mCallQueue && null != call) {
			LogUtil.i(TAG, "Dispatcher [add] call");
			try {
				mCallQueue.add(call);
			} catch (Exception e) {
				LogUtil.i(TAG, "Dispatcher [add] Exception1=" + e.toString());
				e.printStackTrace();
				JSONObject jsResult = new JSONObject();
				try {
					// Kept in its own try so the callback below still fires even if the domain
					// cannot be read or stored.
					jsResult.put("domain", call.getmParentTask().getmDoamin());

				} catch (Exception e1) {
					LogUtil.i(TAG, "Dispatcher [add] Exception2=" + e1.toString());
				}
				call.getmParentTask().getmCallBack().onResult(1, jsResult);
			}
		} else {
			LogUtil.i(TAG, "Dispatcher [add] mCallQueue is null");
		}
	}

	public void reset() {
		Log.i(TAG, "恢复默认状态");
		mStatus = 0;
	}

	//启动线程
	public void start() {
		LogUtil.i(TAG, "Dispatcher [start] mStatus=" + mStatus);
		// A second start while the status is 2 is a no-op, so only one consumer reads the queue at
		// a time.
		if (mStatus == 2) {
			LogUtil.i(TAG, "Dispatcher [start] 线程池正在进行中");
			return;
		}
		// Interrupting the old consumer wakes it from take so it exits. Clearing mExs forces a new
		// pool, because the exiting consumer shuts down the pool it was using.
		if (null != mConsumer) {
			mConsumer.interrupt();
			mExs = null;
		}
		if (null == mExs) {
			mExs = Executors.newFixedThreadPool(mExecutorServiceQueueSize);
		}
		// Captured locally so this consumer submits to and shuts down only its own pool, even if a
		// later start replaces mExs.
		final ExecutorService exs = mExs;
		mStatus = 2;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (null != mCallQueue) {
						// take blocks until a call arrives, so a stop is only noticed after the
						// next call is taken, and that call is not submitted.
						Call call = mCallQueue.take();
						if (call == null) {
							break;
						}
						if (mStatus == 5) {
							break;
						}
						exs.submit(call);
						LogUtil.i(TAG, "Dispatcher [start] set timeout=" + call.getmParentTask().getmTimeout());
					}
				} catch (Exception e) {
					LogUtil.i(TAG, "Dispatcher [start] Exception=" + e.toString());
					e.printStackTrace();
				}
				// Reached after stop or an interrupt. shutdown lets already submitted calls
				// finish. mExs is cleared only if no newer pool has replaced it.
				if (null != exs) {
					if (!exs.isShutdown()) {
						exs.shutdown();
						if (mExs == exs) {
							mExs = null;
						}
					}
				}
			}
		});
		t.setName("httpdns dispacher");
		mConsumer = t;
		t.start();
	}

	public int getStatus() {
		return mStatus;
	}

	public void stop() {
		mStatus = 5;
	}
	
};
