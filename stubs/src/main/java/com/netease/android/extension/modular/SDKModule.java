package com.netease.android.extension.modular;

/** Stand-in for the maker's Android extension library: one module of a modular SDK. */
public interface SDKModule<Config> {
    void onSDKStart(SDKLaunchMode mode, Config config) throws Exception;

    void onSDKStop(SDKLaunchMode mode, Config config) throws Exception;

    /** The launch passing from one module to the next, with the config each hands on. */
    interface Chain<Config> {
        Config config();

        void proceed(SDKLaunchMode mode, Config config) throws Exception;
    }
}
