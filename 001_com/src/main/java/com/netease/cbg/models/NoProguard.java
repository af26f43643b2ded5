package com.netease.cbg.models;

/** Base of the models whose field names are their JSON keys, so release builds keep them. */
public class NoProguard {
}
