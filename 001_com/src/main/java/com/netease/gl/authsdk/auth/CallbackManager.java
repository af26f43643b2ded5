/*
 * Collects the outcomes of trying a list of target intents one after another and reports them to a
 * single AuthCallback. Each onError call records one result and advances completedCount, which
 * also serves as the index of the next intent that getTargetIntent returns. Once the count reaches
 * the list size, the stored results go to the callback. Success and cancel are forwarded at once
 * and leave the count alone.
 */
package com.netease.gl.authsdk.auth;

import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {


    private AuthCallback callback;
    private List<Intent> targetIntents;

    /**
     * Number of finished attempts, and so also the index of the next intent to try.
     */
    private int completedCount;

    // 鉴权结果列表，先一个一个返回，然后再统一返回给开发者
    private List<Pair<Integer, String>> results;

    public CallbackManager(AuthCallback callback, List<Intent> targetIntents) {
        this.callback = callback;
        this.targetIntents = targetIntents;
        this.completedCount = 0;
        this.results = new ArrayList<>();
    }

    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public synchronized void onError(int errorCode, String errorMessage) {

        completedCount++;

        results.add(new Pair<>(errorCode, errorMessage));

        //不论鉴权结果如何，都全部鉴权完毕才回调onError
        if (completedCount == targetIntents.size()) {
            if (callback != null) {
                if (callback instanceof AuthOrderlyCallback) {
                    ((AuthOrderlyCallback) callback).onError(results);
                }
                else if (callback instanceof AuthDefaultCallback) {
                    // A default callback gets only the last entry; for example, three intents
                    // deliver results[2].
                    Pair<Integer, String> pair = results.get(targetIntents.size() - 1);
                    ((AuthDefaultCallback) callback).onError(pair.first, pair.second);
                }
            }
        }
    }

    public synchronized Intent getTargetIntent() {
        try {
            // Past the end of the list, get throws, the catch prints the trace and null is
            // returned.
            return targetIntents.get(completedCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public synchronized boolean isCompleted() {
        return completedCount == targetIntents.size();
    }

}
