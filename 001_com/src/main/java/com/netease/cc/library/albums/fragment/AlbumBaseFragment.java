/*
 * Keeps a fragment-owned list of picked photos in step with local broadcasts for the fragment's
 * whole created life. The receiver is registered in onCreate and removed in onDestroy, so the list
 * follows picks made on other pages even while this page has no view. Subclasses fill the option
 * fields, may seed the list with setSelectedPhotos, and hear of changes through onSelectionChanged
 * only while their view exists.
 */
package com.netease.cc.library.albums.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.library.albums.model.Photo;

import java.util.ArrayList;

/**
 * Base of the album's pages: the options they were opened with and the picked photos, which each
 * page keeps in step with the selection broadcasts (ACTION_ALBUM_PHOTO_SELECTED: flag and
 * selected_photo; a single pick replaces the earlier one). Done broadcasts the picked photos
 * (ACTION_ALBUM_PHOTO_DONE, selected_photos) to the picker's caller.
 */
public abstract class AlbumBaseFragment extends Fragment {
    public static final String ACTION_SELECTED = "com.netease.cc.library.albums.ACTION_ALBUM_PHOTO_SELECTED";
    public static final String ACTION_DONE = "com.netease.cc.library.albums.ACTION_ALBUM_PHOTO_DONE";

    protected int mode;
    protected boolean isSingle;
    protected int maxSelectCount;
    protected boolean isFromAllPhoto;
    protected boolean isAllPhoto;
    protected String doneButtonText;
    protected boolean isIncludeVideo;
    protected boolean isOnlySelectOneFileType;
    protected long maxVideoDuration;
    protected String maxVideoDurationTips;
    /**
     * The receiver adds a photo only when no equal one (by Photo's equals) is already present.
     */
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();

    private final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Photo photo = (Photo) intent.getSerializableExtra("selected_photo");
            if (photo == null) {
                return;
            }
            // Flag true adds and false or missing removes; in single mode the add clears first, so
            // picking B after A leaves just [B].
            if (intent.getBooleanExtra("flag", false)) {
                if (isSingle) {
                    selectedPhotos.clear();
                }
                if (!selectedPhotos.contains(photo)) {
                    selectedPhotos.add(photo);
                }
            } else {
                selectedPhotos.remove(photo);
            }
            // Without a view the list still changes, but the subclass is not told; it should read
            // the list when its view is built.
            if (getView() != null) {
                onSelectionChanged();
            }
        }
    };

    public abstract void onSelectionChanged();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate and removal in onDestroy pair up while the fragment is
        // attached, which requireContext needs.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(selectionReceiver, new IntentFilter(ACTION_SELECTED));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(selectionReceiver);
        super.onDestroy();
    }

    public void onDone() {
        Intent done = new Intent(ACTION_DONE);
        // A copy, so changes after the broadcast do not reach the receiver's list; ArrayList
        // travels as a Serializable extra.
        done.putExtra("selected_photos", getSelectedPhotos());
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(done);
    }

    /**
     * Replaces the whole list; null leaves it empty.
     */
    protected void setSelectedPhotos(ArrayList<Photo> photos) {
        selectedPhotos.clear();
        if (photos != null) {
            selectedPhotos.addAll(photos);
        }
    }

    /**
     * A copy, so callers cannot change the fragment's own list.
     */
    protected ArrayList<Photo> getSelectedPhotos() {
        return new ArrayList<>(selectedPhotos);
    }

    protected int getSelectedCount() {
        return selectedPhotos.size();
    }

    /**
     * index must lie in [0, getSelectedCount()), else get throws IndexOutOfBoundsException.
     */
    protected Photo getSelectedPhoto(int index) {
        return selectedPhotos.get(index);
    }
}
