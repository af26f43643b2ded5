package com.netease.ccdsroomsdk.core.highlight;

import android.os.Handler;
import android.os.Looper;

import com.netease.cc.net.callback.RequestCallback;

import org.json.JSONArray;

import java.io.IOException;

/**
 * Stand-in for the live-room SDK's highlights request (an anchor's recorded lives, in no file): the
 * SDK's live server is not here, so each request fails (on the main thread) unless it is cancelled first.
 */
public class HighlightRequester {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void request(RequestCallback<JSONArray> callback, int anchorId, String type, int page, int size) {
        handler.post(() -> callback.onFailure(new IOException("the live server is not here"), -1));
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
