/*
 * Fetches, stores and hands out the app id that the rest of the login flow needs. ensureInit
 * queues a callback and then calls initIfNeeded. If an id is already in memory, initIfNeeded
 * answers every queued callback at once. Otherwise it posts one init request; on success that
 * request saves the id and an optional key to memory and preferences, and on failure it passes the
 * error to the queued callbacks. The state shared between calls is appId, the initializing flag
 * and the callback list, which is guarded by lock. onStart loads the saved id, and clearAppId
 * wipes it and sends null on the login-result observable.
 */
package urs.login;

import com.google.gson.JsonObject;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AppIdManager extends BaseLoginService implements InitModule {
    private String appId;

    @Deprecated
    private final NLazy<String> compatKey = new NLazy<>(() -> loadCompatKey());

    public AppIdManager(UrsHttpClient config, IServiceKeeperMaster master, Context context) {
        super(config, master);
        this.context = context;
    }

    private Context context;
    /**
     * True while the init request is in flight, so other ensureInit calls only queue their
     * callback and no second request is sent. Both the success and failure paths clear it.
     */
    private volatile boolean initializing;

    /**
     * Callbacks waiting for the next result. notifyCallbacks drains the whole list each time, so
     * each callback is answered at most once.
     */
    private final List<URSCallback<String>> callbacks = Collections.synchronizedList(new ArrayList<>());
    private final Object lock = new Object();

    private void addCallback(URSCallback<String> callback) {
        if (callback != null) {
            try {
                synchronized (lock) {
                    callbacks.add(callback);
                }
            } catch (Exception e) {
                // If queuing fails, the caller gets error 660001 at once instead of waiting for a
                // notification that would never reach it.
                callback.onError(URSException.create(660001, "内部错误"));
            }
        }
    }

    @Deprecated
    public void setAppId(String appId) {
        saveAppId(appId, null);
    }

    /**
     * The list is copied and cleared under lock, and the callbacks run on the copy outside it. A
     * callback that calls ensureInit again therefore adds to the fresh list, not the one being
     * iterated. A callback that is a finishing Activity is dropped without being called. A
     * non-empty appId means success (code 200); otherwise each callback gets onError with the
     * error passed in.
     */
    private void notifyCallbacks(String appId, URSException error) {
        try {
            List<URSCallback<String>> list = new ArrayList<>();
            synchronized (lock) {
                for (URSCallback<String> c : callbacks) {
                    if (c != null && c instanceof Activity && ((Activity) c).isFinishing()) {

                    } else if (c != null) {
                        list.add(c);
                    }
                }
                callbacks.clear();
            }
            for (URSCallback<String> callback : list) {
                try {
                    if (!TextUtils.isEmpty(appId)) {
                        callback.onSuccess(200, appId);
                    } else {
                        callback.onError(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A call with null, null (from clearAppId) clears the id and key in memory and in preferences.
     */
    private void saveAppId(String appId, String compatKey) {
        this.appId = appId;
        this.compatKey.update(compatKey);
        PreferenceStore.putString(serviceMaster, context, SpKey.APP_ID, appId);
        PreferenceStore.putString(serviceMaster, context, SpKey.ONLY_FOR_COMPAT_OLD_API__KEY, compatKey);
    }

    /**
     * Double-checked: the lock-free test serves the common cached case, and the test under the
     * monitor stops two threads from both starting a request.
     */
    private void initIfNeeded() {
        if (!TextUtils.isEmpty(appId)) {
            notifyCallbacks(appId, null);
            return;
        }
        synchronized (this) {
            if (!TextUtils.isEmpty(appId)) {
                notifyCallbacks(appId, null);
                return;
            } else if (initializing) {
                // A request is already running, and its result will reach the callback queued just
                // before.
                return;
            }
            SdkLogBuilder.create("START_INIT")
                    .setFunction("SDKInitManager::apiInit")
                    .report(serviceMaster);
            initializing = true;
            // Device info is optional. If it can't be read, the request is sent without the sdv
            // header.
            DeviceInfo model = null;
            try {
                model = ServiceLocator.getDeviceModule(serviceMaster).getDeviceInfo();
            } catch (URSException e) {
                e.printStackTrace();
            }

            RequestBuilder requestBuilder = new RequestBuilder().setHost("/uns/sdk/app/v1/ini");
            if (model != null) {
                requestBuilder.putHeaderValue("sdv", model.getParams());
            }
            requestBuilder.usePost();
            config.executeAsync(requestBuilder, new ResultCallback<JsonObject>(JsonObject.class) {
                @Override
                public void onSuccess(int code, JsonObject result) {
                    // Cleared before parsing, so a parse failure still lets a later ensureInit
                    // retry.
                    initializing = false;
                    try {
                        // An absent appId field makes get return null and the call throw. The
                        // outer catch turns that into error 661001, and the callbacks get the
                        // failure.
                        String appId = result.get("appId").getAsString();
                        if (TextUtils.isEmpty(appId)) {
                            throw URSException.create(661001, "初始化appId解析为空");
                        }
                        String key = null;
                        // The key is optional: if it is absent or unreadable, it stays null and is
                        // saved as null.
                        try {
                            if (result.has("key")) {
                                key = result.get("key").getAsString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        saveAppId(appId, key);
                        SdkLogBuilder.create("INIT_SUCCESS")
                                .report(AppIdManager.this.serviceMaster);
                        notifyCallbacks(appId, null);
                    } catch (Exception e) {
                        URSException exception = URSException.create(661001, "初始化Response解析异常", e);
                        SdkLogBuilder.create("INIT_FAILED")
                                .setException(exception)
                                .setThrowable(e)
                                .report(AppIdManager.this.serviceMaster);
                        notifyCallbacks(null, exception);
                    }
                }

                @Override
                public void onFailure(@NonNull URSException exception) {
                    initializing = false;
                    SdkLogBuilder.create("INIT_FAILED")
                            .setException(exception).setThrowable(exception)
                            .report(AppIdManager.this.serviceMaster);
                    notifyCallbacks(null, exception);
                }
            });
        }
    }

    @Override
    public boolean isInited() {
        // Checks memory only, so before onStart has loaded a saved id this reports false.
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public void clearAppId() {
        saveAppId(null, null);
        // The cast and send sit in the try, so a missing or unexpected service is logged rather
        // than thrown.
        IServiceTick serviceTick = serviceMaster.obtainServiceOrNull(ServiceIds.loginResultObservable);
        try {
            ((IObservableService) serviceTick).send(null);
        } catch (Exception e) {
            LogcatUtils.e("SDKInitManager clearAppId clear LoginResult error", e);
            e.printStackTrace();
        }
    }

    @Override
    public void ensureInit(URSCallback<String> ursCallback) {
        // The callback is queued before initIfNeeded so that the cached path's notifyCallbacks
        // reaches it too.
        addCallback(ursCallback);
        initIfNeeded();
    }

    @Override
    public String getAppIdFromCache() {
        // When the in-memory id is empty, it is reloaded from preferences and kept in memory.
        if (CommonUtil.anyEmpty(appId)) {
            appId = PreferenceStore.getString(serviceMaster, context, SpKey.APP_ID);
        }
        return this.appId;
    }

    private String loadCompatKey() {
        return PreferenceStore.getString(serviceMaster, context, SpKey.ONLY_FOR_COMPAT_OLD_API__KEY);
    }

    @Override
    public void onStart() {
        // 加载App id
        String appId;
        appId = PreferenceStore.getString(serviceMaster, context, SpKey.APP_ID);
        this.appId = appId;
    }

    @Override
    @Deprecated
    public String getOnlyForCompatOldApiKey() {
        return this.compatKey.get();
    }

    @Override
    public void onStop() {

    }
}
