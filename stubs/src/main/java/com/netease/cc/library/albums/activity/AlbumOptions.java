package com.netease.cc.library.albums.activity;

import java.io.Serializable;

/** Stand-in (live-room SDK album): how the album is opened. */
public class AlbumOptions implements Serializable {
    public final boolean single;
    public long maxSize;

    public AlbumOptions(boolean single) {
        this.single = single;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
