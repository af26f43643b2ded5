/*
 * Holds the picker's settings, set through chained setters; build copies them into a Bundle under
 * fixed keys, copying both photo lists so later changes to the caller's lists don't reach the
 * arguments.
 */
package com.netease.cc.library.albums.activity;

import android.content.Context;
import android.os.Bundle;

import com.netease.cc.library.albums.model.Photo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in (live-room SDK album): how the photo picker or its browser is opened; build gives the
 * browser page's arguments.
 */
public class PhotoPickOptions implements Serializable {
    public boolean single;
    public int topOffset;
    private boolean preview;
    private int position;
    private int maxCount;
    private String doneButtonText;
    private ArrayList<Photo> photos;
    private ArrayList<Photo> selectedPhotos;
    private int screenOrientation;
    private boolean fromAllPhoto;

    public PhotoPickOptions() {
    }

    public PhotoPickOptions(boolean single) {
        this.single = single;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public PhotoPickOptions setSingle(boolean single) {
        this.single = single;
        return this;
    }

    /** Preview of the picked photos (or browsing), opened at the position. */
    public PhotoPickOptions setPreviewMode(boolean preview, int position) {
        this.preview = preview;
        this.position = position;
        return this;
    }

    public PhotoPickOptions setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoPickOptions setDoneButtonText(String text) {
        doneButtonText = text;
        return this;
    }

    public PhotoPickOptions setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
        return this;
    }

    public PhotoPickOptions setSelectedPhotos(ArrayList<Photo> photos) {
        selectedPhotos = photos;
        return this;
    }

    public PhotoPickOptions setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        return this;
    }

    public PhotoPickOptions setFromAllPhoto(boolean fromAllPhoto) {
        this.fromAllPhoto = fromAllPhoto;
        return this;
    }

    /** The browser page's arguments. */
    public Bundle build(Context context) {
        Bundle args = new Bundle();
        args.putBoolean("is_single", single);
        args.putBoolean("is_preview", preview);
        args.putInt("selected_photos_max", maxCount);
        args.putInt("position", position);
        args.putString("done_button_txt", doneButtonText);
        // A null list stays null under its key rather than becoming an empty one.
        args.putSerializable("photos", photos == null ? null : new ArrayList<>(photos));
        args.putSerializable("selected_photos", selectedPhotos == null ? null : new ArrayList<>(selectedPhotos));
        args.putBoolean("is_from_all_photo", fromAllPhoto);
        args.putInt("orientation", screenOrientation);
        return args;
    }
}
