package com.netease.cc.library.albums.model;

import android.net.Uri;

import java.io.Serializable;

/** Stand-in (live-room SDK album): a picked picture, by its uri. */
public class Photo implements Serializable {
    private final String uri;

    public Photo(Uri uri) {
        this.uri = uri.toString();
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }
}
