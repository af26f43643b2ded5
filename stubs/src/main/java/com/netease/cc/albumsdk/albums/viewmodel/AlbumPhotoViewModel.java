package com.netease.cc.albumsdk.albums.viewmodel;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.cc.albumsdk.albums.helper.AlbumDataManager;
import com.netease.cc.library.albums.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live-room SDK's album page model (in no file): reads the next page of the
 * device's pictures (and videos where asked) from the media store, newest first, in a bucket or
 * all (-1), and hands them to its observers.
 */
public class AlbumPhotoViewModel extends ViewModel {
    private final MutableLiveData<List<Photo>> photos = new MutableLiveData<>();

    public LiveData<List<Photo>> getPhotosLiveData() {
        return photos;
    }

    public void loadPhotos(boolean includeVideo, long bucketId) {
        List<Photo> page = new ArrayList<>();
        read(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Photo.MimeType.IMAGE, bucketId, page);
        if (includeVideo) {
            read(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Photo.MimeType.VIDEO, bucketId, page);
        }
        photos.postValue(page);
    }

    private static void read(Uri table, Photo.MimeType type, long bucketId, List<Photo> out) {
        Application app = application();
        String where = bucketId == -1 ? null : MediaStore.MediaColumns.BUCKET_ID + " = ?";
        String[] args = bucketId == -1 ? null : new String[]{String.valueOf(bucketId)};
        try (Cursor c = app.getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE}, where, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (c == null) {
                return;
            }
            int skip = AlbumDataManager.getInstance().getLoadedCount();
            if (c.moveToPosition(skip)) {
                do {
                    out.add(new Photo(ContentUris.withAppendedId(table, c.getLong(0)), c.getLong(1), type));
                } while (out.size() < AlbumDataManager.PAGE_SIZE && c.moveToNext());
            }
        }
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
