package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/** Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): images to share. */
public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
