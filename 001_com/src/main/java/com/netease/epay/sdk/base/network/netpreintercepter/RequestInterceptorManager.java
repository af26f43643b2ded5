/*
 * Loads the optional pre-send steps once by reflection, then walks them for each request as an
 * asynchronous chain. init must run before processInterceptors; otherwise the list is empty and
 * every request passes at once. next scans from an index for the first step that wants the url and
 * params, hands it a callback that resumes the scan one past it, and stops. The ProcessCallback
 * hears of success when the scan runs off the end, or of failure as soon as any step fails.
 */
package com.netease.epay.sdk.base.network.netpreintercepter;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs the steps a request must pass, in order, before it is sent. The steps are the modules' interceptors,
 * loaded by name: a module that is not in the build has none.
 */
public class RequestInterceptorManager {
    private static final String[] INTERCEPTORS = {
            "com.netease.epay.sdk.pay.netpreintercepter.PayMethodVerifyRequestInterceptor",
            "com.netease.epay.sdk.pay.netpreintercepter.PaySignatureRequestInterceptor",
    };
    private static final RequestInterceptorManager INSTANCE = new RequestInterceptorManager();

    private final List<RequestInterceptor> interceptors = new ArrayList<>();
    private boolean inited;

    public static RequestInterceptorManager getInstance() {
        return INSTANCE;
    }

    /**
     * The inited flag under synchronized keeps a repeated call from loading the steps a second
     * time.
     */
    public synchronized void init(Application app) {
        if (inited) {
            return;
        }
        inited = true;
        for (String name : INTERCEPTORS) {
            try {
                // A class that is absent or not a RequestInterceptor throws, is logged and
                // skipped, so the list keeps the order of INTERCEPTORS minus the missing ones.
                interceptors.add((RequestInterceptor) Class.forName(name).newInstance());
            } catch (Exception e) {
                LogUtil.d("no request interceptor " + name);
            }
        }
    }

    public void processInterceptors(String url, JSONObject params, FragmentActivity activity, ProcessCallback callback) {
        next(0, url, params, activity, callback);
    }

    private void next(final int from, final String url, final JSONObject params, final FragmentActivity activity,
                      final ProcessCallback callback) {
        // Example: with both steps loaded and only the second matching, i=0 is skipped and i=1
        // intercepts and returns. Its success calls next(2, ...), the loop does not run, and
        // onProcessSuccess fires.
        for (int i = from; i < interceptors.size(); i++) {
            RequestInterceptor interceptor = interceptors.get(i);
            if (interceptor.shouldIntercept(url, params)) {
                final int index = i;
                // The step gets the request's own INetCallback through the ProcessCallback's
                // field.
                interceptor.intercept(url, params, activity, new RequestInterceptor.InterceptCallback(callback.callback) {
                    @Override
                    public void onInterceptSuccess() {
                        next(index + 1, url, params, activity, callback);
                    }

                    @Override
                    public void onInterceptFailure(String code, String msg) {
                        // A failure ends the chain: later steps are never asked.
                        callback.onProcessFailure(code, msg);
                    }
                });
                // Returning leaves the rest of the chain to the step's callback; without it, later
                // steps would run before this one finished.
                return;
            }
        }
        callback.onProcessSuccess();
    }

    /** Told whether the request passed every step. */
    public abstract static class ProcessCallback {
        final INetCallback callback;

        public ProcessCallback(INetCallback callback) {
            this.callback = callback;
        }

        public abstract void onProcessSuccess();

        public abstract void onProcessFailure(String code, String msg);
    }
}
