package com.netease.cc.library.albums.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in (live-room SDK album, in no file): a named album of the device's photos. */
public class Album implements Serializable {
    private final String name;
    private final ArrayList<Photo> photos;

    public Album(String name, List<Photo> photos) {
        this.name = name;
        this.photos = new ArrayList<>(photos);
    }

    public String getName() {
        return name;
    }

    public ArrayList<Photo> getPhotoList() {
        return photos;
    }
}
