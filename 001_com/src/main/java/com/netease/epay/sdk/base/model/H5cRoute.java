package com.netease.epay.sdk.base.model;

/** A scene the server routes to its H5 cashier, and how the route was hit. */
public class H5cRoute {
    public String scene;
    public int hitResult;
}
