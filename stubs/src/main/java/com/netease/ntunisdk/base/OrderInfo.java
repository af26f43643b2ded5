package com.netease.ntunisdk.base;

/** Stand-in for the maker's UniSDK order; billing is not rebuilt, so it carries nothing. */
public class OrderInfo {
}
