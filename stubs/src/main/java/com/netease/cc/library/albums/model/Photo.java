package com.netease.cc.library.albums.model;

import android.net.Uri;

import java.io.Serializable;

/** Stand-in (live-room SDK album): a picture (or video) of the device, by its uri, with its size in bytes and kind. */
public class Photo implements Serializable {
    public enum MimeType {
        IMAGE, VIDEO
    }

    private final String uri;
    private final long size;
    private final MimeType mimeType;

    public Photo(Uri uri) {
        this(uri, 0, MimeType.IMAGE);
    }

    public Photo(Uri uri, long size, MimeType mimeType) {
        this.uri = uri.toString();
        this.size = size;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public long getSize() {
        return size;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
