package com.netease.android.extension.servicekeeper.service;

/** Stand-in for the maker's Android extension library: a service kept under its unique id. */
public interface IServiceTick {
    String uniqueId();
}
