package urs.login;

import com.netease.urs.export.URSCallback;

/** The SDK's init: the app id the service gives this install, fetched once and kept. */
public interface InitModule {
    void ensureInit(URSCallback<String> callback);

    boolean isInited();

    void clearAppId();

    String getAppIdFromCache();

    String getOnlyForCompatOldApiKey();
}
