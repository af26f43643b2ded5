package com.netease.cc.library.albums.activity;

import java.io.Serializable;

/** Stand-in (live-room SDK album): how the one-photo picker is opened. */
public class PhotoPickOptions implements Serializable {
    public final boolean single;
    public int topOffset;

    public PhotoPickOptions(boolean single) {
        this.single = single;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }
}
