/*
 * Shows one album's photos in a grid with a bottom bar holding done, preview and a picked counter.
 * onCreate copies the Bundle from newInstance into base-class fields and the selection. initViews
 * builds a PhotoGridAdapter over the album's photo list, but only when an album was passed.
 * onSelectionChanged refreshes the bar and pushes the current selection into the adapter. Preview
 * opens the browser screen in preview mode with the selected photos as both the list and the
 * selection.
 */
package com.netease.cc.library.albums.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.albumsdk.albums.adapter.PhotoGridAdapter;
import com.netease.cc.albumsdk.albums.helper.AlbumDataManager;
import com.netease.cc.albumsdk.albums.helper.AlbumNavigator;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.library.albums.activity.PhotoPickOptions;
import com.netease.cc.library.albums.model.Album;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.window.WindowStyleHelper;

import java.util.ArrayList;

public class AlbumPhotoGridFragment extends com.netease.cc.library.albums.fragment.AlbumBaseFragment implements View.OnClickListener
{
    private PhotoGridAdapter gridAdapter;
    private Album album;
    private RecyclerView photoGrid;
    private TextView pickedText;
    private TextView doneButton;
    private TextView previewButton;
    /**
     * This fragment's own cap, read from "selected_photos_max"; it feeds the counter text, the
     * adapter and the preview options.
     */
    private int maxPhotos;

    /**
     * Video limits and the one-file-type flag are stored so onCreate can give them to the grid
     * adapter.
     */
    public static AlbumPhotoGridFragment newInstance(boolean isSingle,
                                                     int photoMax,
                                                     String doneButtonText,
                                                     Album album,
                                                     ArrayList<Photo> selectedPhotos,
                                                     boolean isFromAllPhoto,
                                                     long maxVideoDuration,
                                                     String maxDurationTips,
                                                     boolean isIncludeVideo, boolean isOnlySelectOneFileType) {
        AlbumPhotoGridFragment fragment = new AlbumPhotoGridFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("is_single", isSingle);
        arg.putInt("selected_photos_max", photoMax);
        arg.putString("done_button_txt", doneButtonText);
        arg.putSerializable("album", album);
        arg.putSerializable("selected_photos", selectedPhotos);
        arg.putBoolean("is_from_all_photo", isFromAllPhoto);
        arg.putLong("max_video_duration", maxVideoDuration);
        arg.putString("max_video_duration_tips", maxDurationTips);
        arg.putBoolean("is_include_video", isIncludeVideo);
        arg.putBoolean("is_only_select_one_file_type", isOnlySelectOneFileType);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 更新底部nav条状态.
     * <p>
     * 1. 完成按钮状态.
     * 2. 预览按钮状态.
     */
    private void updateBottomBar() {
        // The preview button shows only in multi-select mode with at least one selection; for
        // example, 3 picked with a cap of 9 shows the counter and preview, while 0 hides preview
        // and disables done.
        int count = getSelectedCount();
        boolean isSelected = count > 0;
        int color = ResourceUtil.getColor(isSelected ? R.color.color_51c4d4 : R.color.color_666666);
        if (isSingle) {
            pickedText.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        } else {
            final String text = ResourceUtil.getString(R.string.text_album_picker_done, count, this.maxPhotos);
            pickedText.setText(text);
            pickedText.setVisibility(View.VISIBLE);
            previewButton.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
        doneButton.setEnabled(isSelected);
        doneButton.setTextColor(color);
    }

    @Override
    public void onSelectionChanged() {
        // The bar reads the count first, then the adapter gets the same selection so its cells
        // redraw their check state.
        updateBottomBar();
        gridAdapter.setSelectedPhotos(getSelectedPhotos());
    }

    @Override
    public void onDone() {
        // After the base handling, returns to the picker with CLEAR_TOP, choosing the route by
        // isFromAllPhoto.
        super.onDone();
        if (getActivity() != null) {
            if (isFromAllPhoto) {
                AlbumNavigator.backFromAllPhotos(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                AlbumNavigator.backFromAlbum(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_done) {
            onDone();
        } else if (id == R.id.btn_preview && getActivity() != null) {
            // Preview starts at index 0 and passes the selected photos both as the pages and as
            // the selection, so unselecting in the browser removes pages there.
            PhotoPickOptions options = new PhotoPickOptions().setSingle(isSingle).setPreviewMode(true, 0)
                    .setMaxCount(maxPhotos).setDoneButtonText(doneButtonText).setPhotos(getSelectedPhotos()).setSelectedPhotos(getSelectedPhotos())
                    .setScreenOrientation(ScreenUtils.getOrientation(getActivity())).setFromAllPhoto(isFromAllPhoto);
            AlbumNavigator.startBrowser(getActivity(), options.build(getActivity()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // Missing keys fall back to false, and a missing video limit to -1.
            isFromAllPhoto = arg.getBoolean("is_from_all_photo", false);
            isSingle = arg.getBoolean("is_single");
            isIncludeVideo = arg.getBoolean("is_include_video", false);
            isOnlySelectOneFileType = arg.getBoolean("is_only_select_one_file_type", false);
            maxPhotos = arg.getInt("selected_photos_max");
            doneButtonText = arg.getString("done_button_txt");
            album = (Album) arg.getSerializable("album");
            ArrayList<Photo> selectedPhotos = (ArrayList<Photo>) arg.getSerializable("selected_photos");
            maxVideoDuration = arg.getLong("max_video_duration", -1);
            maxVideoDurationTips = arg.getString("max_video_duration_tips");
            setSelectedPhotos(selectedPhotos);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are ignored and the lint warning
        // is suppressed.
        View v = inflater.inflate(R.layout.fragment_album_photo_grid, null, false);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // The adapter is null when no album was passed, so release runs only if it was built.
        if (gridAdapter != null) {
            gridAdapter.release();
        }
        super.onDestroy();
    }

    private void initViews(View v) {
        pickedText = v.findViewById(R.id.tv_photo_picked);
        doneButton = v.findViewById(R.id.btn_done);
        previewButton = v.findViewById(R.id.btn_preview);
        photoGrid = v.findViewById(R.id.gridview_photo);
        doneButton.setText(doneButtonText);
        doneButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        // Without an album no adapter is made and the grid stays empty, but the bottom bar is
        // still updated below.
        if (album != null) {
            gridAdapter = new PhotoGridAdapter(this, isSingle, maxPhotos, doneButtonText, getSelectedPhotos(), false
                    , isFromAllPhoto, maxVideoDuration, maxVideoDurationTips, isIncludeVideo, isOnlySelectOneFileType);
            photoGrid.setAdapter(gridAdapter);
            // Column count comes from the shared data manager, not from this fragment.
            photoGrid.setLayoutManager(new GridLayoutManager(photoGrid.getContext(), AlbumDataManager.getInstance().getGridSpanCount()));
            gridAdapter.setPhotos(album.getPhotoList());
            if (getActivity() != null) {
                getActivity().setTitle(album.getName());
            }
        }
        updateBottomBar();
        // The window style is applied only below API 28.
        if (Build.VERSION.SDK_INT < 28) {
            WindowStyleHelper.apply(ScreenUtils.getWindow(getActivity()));
        }
    }
}
