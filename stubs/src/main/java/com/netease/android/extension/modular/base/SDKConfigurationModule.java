package com.netease.android.extension.modular.base;

/** Stand-in for the maker's Android extension library: the module that holds the SDK's config. */
public interface SDKConfigurationModule {
    Object getConfig();
}
