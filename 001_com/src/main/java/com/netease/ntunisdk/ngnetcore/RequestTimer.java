/*
 * Arms a one-shot ten-second timeout for one request. If stop has not run first, it delivers a
 * synthetic error reply to the callback for that rpcid and command. One AtomicBoolean is shared by
 * the timer thread, stop and isTimeOut, so whichever of timeout or stop flips it first wins. start
 * must follow construction, and both stop and the timeout cancel the Timer.
 */
package com.netease.ntunisdk.ngnetcore;

import android.util.Base64;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * request超时监听
 */
public class RequestTimer {
    /**
     * 超时时间
     */
    private static final int OUT_TIME_MILLIS = 10 * 1000;
    /**
     * Written as errorcode in the synthetic reply.
     */
    private static final int RESULT_CODE_REQUEST_TIMEOUT = 10008;
    private int mCmd;
    private int mRpcid;
    private long mConnectId;
    private CallBack mCallBack;
    /**
     * Becomes true after either a timeout or stop(), so isTimeOut also reports true once the timer
     * has been stopped.
     */
    private volatile AtomicBoolean mIsTimeOut = new AtomicBoolean(false);
    private Timer mTimer;

    public RequestTimer(int cmd, int rpcId, long connectId, CallBack callBack) {
        mTimer = new Timer();
        mCmd = cmd;
        mRpcid = rpcId;
        mConnectId = connectId;
        mCallBack = callBack;
    }

    public void start() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (NetCore.DEBUG) Log.d("NetCore", "Rpcid " + mRpcid + " timeout!");

                // Only the first false-to-true change proceeds. If stop() already set the flag, no
                // callback is sent.
                if (!mIsTimeOut.compareAndSet(false, true)) {
                    return;
                }

                mTimer.cancel();

                mIsTimeOut.set(true);

                timeOutCallBack();
            }
        }, OUT_TIME_MILLIS);
    }

    private void timeOutCallBack() {
        String payload = buildPayload();
        if (NetCore.DEBUG) {
            Log.d("NetCore", "timeOutCallBack : " + payload);
        }

        if (mCallBack != null) {
            mCallBack.onResult(mConnectId, payload);
        }
    }

    /**
     * For rpcid 7 and cmd 61 this gives a header {errorcode 10008, errormsg "Timeout", rpcid 7}
     * and a body with cmd 61. The body's payload is that header's JSON text in Base64. On any
     * error an empty string is returned and still passed to the callback.
     */
    private String buildPayload() {
        try {
            // timeout
            // {
            //  "header": {
            //      "errorcode": 10008,
            //      "errormsg": "Timeout",
            //      "rpcid": 1
            //   },
            //  "body": {
            //      "cmd": 67,
            //      "payload": base64 of the header
            //   }
            //}
            JSONObject jsonObject = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("errorcode", RESULT_CODE_REQUEST_TIMEOUT);
            header.put("errormsg", "Timeout");
            header.put("rpcid", mRpcid);

            jsonObject.put("header", header);

            JSONObject body = new JSONObject();
            body.put("cmd", mCmd);
            body.put("payload", Base64.encodeToString(header.toString().getBytes(), Base64.DEFAULT));

            jsonObject.put("body", body);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void stop() {
        try {
            mIsTimeOut.set(true);
            mTimer.cancel();
        } catch (Exception e) {

        }
    }

    public boolean isTimeOut() {
        return mIsTimeOut.get();
    }
}
