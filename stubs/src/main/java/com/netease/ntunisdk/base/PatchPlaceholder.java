package com.netease.ntunisdk.base;

/** Stand-in for the maker's UniSDK patch marker class, which its plug-ins only name. */
public final class PatchPlaceholder {
}
