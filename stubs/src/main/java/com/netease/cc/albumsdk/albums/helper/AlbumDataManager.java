package com.netease.cc.albumsdk.albums.helper;

import com.netease.cc.library.albums.model.Photo;

import java.util.ArrayList;

/**
 * Stand-in for the live-room SDK's album data (in no file): the photos of the album being paged
 * (all photos: the album list that picks a bucket, and the photo holder that fills its own list,
 * are in no file), and whether a page loads or all are loaded (a page shorter than the page size
 * ends it).
 */
public class AlbumDataManager {
    public static final int PAGE_SIZE = 60;
    private static final AlbumDataManager INSTANCE = new AlbumDataManager();

    private final ArrayList<Photo> allPhotos = new ArrayList<>();
    private boolean loading;
    private boolean allLoaded;

    public static AlbumDataManager getInstance() {
        return INSTANCE;
    }

    public int getGridSpanCount() {
        return 4;
    }

    public synchronized ArrayList<Photo> getAllPhotos() {
        return new ArrayList<>(allPhotos);
    }

    public synchronized void addAllPhotos(ArrayList<Photo> photos) {
        allPhotos.addAll(photos);
        allLoaded = photos.size() < PAGE_SIZE;
    }

    public synchronized ArrayList<Photo> getHolderPhotos() {
        return new ArrayList<>();
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    public synchronized boolean isAllLoaded() {
        return allLoaded;
    }

    /** The album's bucket (-1: all photos). */
    public synchronized long getBucketId() {
        return -1;
    }

    /** Where the next page starts. */
    public synchronized int getLoadedCount() {
        return allPhotos.size();
    }
}
