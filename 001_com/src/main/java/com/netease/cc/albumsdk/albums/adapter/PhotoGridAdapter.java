/*
 * Shows a list of photos as image cells, marks those found in the selected list, and opens the
 * album browser at the tapped photo. setPhotos replaces the list and setSelectedPhotos swaps the
 * selection, and both redraw the whole grid. The browser gets the full photo list, the selection
 * and the picking limits through PhotoPickOptions.
 */
package com.netease.cc.albumsdk.albums.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.albumsdk.albums.helper.AlbumNavigator;
import com.netease.cc.library.albums.activity.PhotoPickOptions;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/** The album grid's photos, a picture each; a tap opens the browser at that photo. */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final androidx.fragment.app.Fragment page;
    private final boolean isSingle;
    private final int maxCount;
    private final String doneButtonText;
    private final boolean isFromAllPhoto;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up at the next
     * bind.
     */
    private ArrayList<Photo> selectedPhotos;
    private final ArrayList<Photo> photos = new ArrayList<>();

    public PhotoGridAdapter(androidx.fragment.app.Fragment page, boolean isSingle, int maxCount, String doneButtonText,
                            ArrayList<Photo> selectedPhotos, boolean isPreview, boolean isFromAllPhoto, long maxVideoDuration,
                            String maxVideoDurationTips, boolean isIncludeVideo, boolean isOnlySelectOneFileType) {
        this.page = page;
        this.isSingle = isSingle;
        this.maxCount = maxCount;
        this.doneButtonText = doneButtonText;
        this.selectedPhotos = selectedPhotos;
        this.isFromAllPhoto = isFromAllPhoto;
    }

    public void setPhotos(List<Photo> list) {
        photos.clear();
        // A null list leaves the grid empty.
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPhotos(ArrayList<Photo> selected) {
        selectedPhotos = selected;
        notifyDataSetChanged();
    }

    public void release() {
        photos.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cell = new ImageView(parent.getContext());
        // Cell height is a quarter of the parent's width plus one pixel: a 1080 px wide list gives
        // 271 px cells.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 4 + 1));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView cell = (ImageView) holder.itemView;
        cell.setImageURI(photos.get(position).getUri());
        // Selection is decided by contains, that is by Photo's equals, against the selected list
        // held at bind time.
        cell.setSelected(selectedPhotos != null && selectedPhotos.contains(photos.get(position)));
        cell.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, since items can
            // have moved; NO_POSITION means the cell is no longer in the data.
            int at = holder.getAdapterPosition();
            // A detached fragment has no activity, so the tap is dropped.
            if (at != RecyclerView.NO_POSITION && page.getActivity() != null) {
                // The browser opens in non-preview mode at the tapped index, over the same photo
                // list this grid shows.
                PhotoPickOptions options = new PhotoPickOptions().setSingle(isSingle).setPreviewMode(false, at)
                        .setMaxCount(maxCount).setDoneButtonText(doneButtonText).setPhotos(photos)
                        .setSelectedPhotos(selectedPhotos).setScreenOrientation(ScreenUtils.getOrientation(page.getActivity()))
                        .setFromAllPhoto(isFromAllPhoto);
                AlbumNavigator.startBrowser(page.getActivity(), options.build(page.getActivity()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
