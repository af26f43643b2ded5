/*
 * Base for deferred requests. The activity and the error callback are held weakly, while execute
 * receives its result callback directly.
 */
package urs.login;

import android.app.Activity;

import com.netease.urs.err.URSException;

import java.lang.ref.WeakReference;

/**
 * Description: 带Activity弱引用的请求，回调同样以弱引用持有.
 */
public abstract class WeakActivityRequest<T> {
    protected final WeakReference<Activity> activityRef;
    /**
     * The caller must hold the callback strongly elsewhere; once it is collected, onError silently
     * drops errors.
     */
    protected final WeakReference<ResultCallback<?>> callbackRef;

    public WeakActivityRequest(WeakReference<Activity> activityRef, ResultCallback<?> callback) {
        this.activityRef = activityRef;
        this.callbackRef = new WeakReference<>(callback);
    }

    public abstract void execute(String uuid, ResultCallback<T> callback);

    public void onError(URSException e) {
        ResultCallback<?> callback = callbackRef.get();
        if (callback != null) {
            callback.onFailure(e);
        }
    }

}
