package com.netease.cbg.react.xrouter;

// Empty marker class.
public final class XRouterMarkerE {
}
