package com.netease.cc.activity.more.feedback.model;

import com.netease.cc.library.albums.model.Photo;

/** Stand-in (live-room SDK): one picture slot of a report: the picture and, once uploaded, its url. */
public class FeedBackPhoto {
    public Photo photo;
    public boolean selected;
    public String url;
}
