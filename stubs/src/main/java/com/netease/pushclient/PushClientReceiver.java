package com.netease.pushclient;

/** Stand-in for the maker's NGPush SDK receiver, public name of com.netease.inner.pushclient.PushClientReceiver. */
public abstract class PushClientReceiver extends com.netease.inner.pushclient.PushClientReceiver {
}
