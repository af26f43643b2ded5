/*
 * Shows photos in a full-screen swipeable pager and lets the user select or unselect each one.
 * onCreate reads the Bundle that newInstance builds and picks the photo source: the manager's full
 * list, its holder list, or a serialized list. It keeps only non-null images and restores the
 * selected set. onCreateView then builds the pager adapter and bars. Check and delete clicks send
 * a local broadcast instead of editing the selection here; onSelectionChanged refreshes the bars
 * and, in preview or mode 2, drops the current page. With paging on, reaching the last page asks
 * the view model for more photos, which onPhotosLoaded appends.
 */
package com.netease.cc.library.albums.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.albumsdk.albums.adapter.PhotoBrowserPagerAdapter;
import com.netease.cc.albumsdk.albums.helper.AlbumDataManager;
import com.netease.cc.albumsdk.albums.helper.AlbumNavigator;
import com.netease.cc.albumsdk.albums.viewmodel.AlbumPhotoViewModel;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.widget.TouchImageViewPager;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.anim.ViewAnimUtil;
import com.netease.cc.utils.statusbar.StatusBarHelper;
import com.netease.cc.utils.window.WindowStyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AlbumPhotoBrowserFragment extends com.netease.cc.library.albums.fragment.AlbumBaseFragment implements View.OnClickListener
{
    /**
     * Pager contents after filtering; null before onCreate sets it and after onDestroy clears it,
     * so reads go through getPhotoCount or a null check.
     */
    ArrayList<Photo> photos;
    private PhotoBrowserPagerAdapter adapter;
    private TouchImageViewPager pager;
    private TextView pickedText;
    private TextView indexText;

    // nav条.
    private View navBar;
    private TextView doneButton;
    private CheckBox checkBox;
    private ImageButton backButton;
    /**
     * When true, a check click always unselects, and any selection change removes the current
     * page.
     */
    private boolean isPreview = false;
    private View toolbar;
    // 上一个页面点击时的坐标信息
    private ArrayList<Rect> bounds;

    // 用来标识选择列表是否发生变化.
    boolean hasChanged = false;
    private AlbumPhotoViewModel viewModel;
    /**
     * Index of the page treated as current by the check, delete, index-text and load-more logic;
     * its first value comes from the "position" argument.
     */
    int position = 0;
    /**
     * Only when true, and also for the all-photos source, does reaching the last page trigger
     * another load.
     */
    private boolean supportPage = false;
    private String clickEventId;

    /**
     * The range check covers an empty or null list and a position at or past the end, where
     * photos.get would throw; otherwise the checkbox follows the selection.
     */
    final void updateCheckState() {
        if (position >= 0 && position < getPhotoCount()) {
            Photo photo = photos.get(position);
            boolean isPhotoSelected = isPhotoSelected(photo);
            checkBox.setChecked(isPhotoSelected);

        }

    }

    AlbumPhotoOptionDialogFragment.OnOptionSelectedListener optionListener = new BrowserOptionListener(this);

    /**
     * Returns null when there are no arguments or the "bounds" value is not an ArrayList; the cast
     * is unchecked, so the elements are taken to be Rect.
     */
    private ArrayList<Rect> getBounds() {
        Bundle arg = getArguments();
        if (arg != null) {
            Serializable sBounds = arg.getSerializable("bounds");

            if (sBounds instanceof ArrayList) {
                return (ArrayList<Rect>) sBounds;
            }
        }
        return null;
    }

    /**
     * Null photos counts as zero, so callers need no separate null check.
     */
    private int getPhotoCount() {
        if (photos != null) {
            return photos.size();
        }

        return 0;
    }


    /**
     * 加载所有图片.
     */
    private void loadAllPhotos() {
        // The loaded photos are copied into a new list, so later removals here do not change the
        // list object the manager returned.
        photos = new ArrayList<>();
        ArrayList<Photo> result = AlbumDataManager.getInstance().getAllPhotos();
        if (result != null) {
            photos.addAll(result);
        }
    }

    /**
     * Registered with this fragment as lifecycle owner; each emitted batch goes to onPhotosLoaded.
     */
    private void observeViewModel() {
        if (viewModel != null && viewModel.getPhotosLiveData() != null) {
            viewModel.getPhotosLiveData().observe(this, this::onPhotosLoaded);
        }
    }

    /**
     * 加载照片holder中的图片.
     */
    private void loadHolderPhotos() {
        photos = new ArrayList<>();
        ArrayList<Photo> result = AlbumDataManager.getInstance().getHolderPhotos();
        if (result != null) {
            photos.addAll(result);
        }
    }

    /**
     * Does nothing while a load is running or everything is loaded. Otherwise it needs paging, the
     * last page (for example position 29 of 30 photos) and the all-photos source. The loading flag
     * is set before the request so page changes do not send a second one; onPhotosLoaded clears
     * it. This uses viewModel, so initViews must assign it first.
     */
    final void loadMore() {
        if (AlbumDataManager.getInstance().isLoading() || AlbumDataManager.getInstance().isAllLoaded()) {
            return;
        }
        CLog.i("AlbumPhotoBrowserFragment", "loadMore");
        int photoCount = photos.size();
        if (supportPage && position + 1 == photoCount) {
            if (isAllPhoto) {
                AlbumDataManager.getInstance().setLoading(true);
                long bucketId = AlbumDataManager.getInstance().getBucketId();
                viewModel.loadPhotos(isIncludeVideo, bucketId);
            }
        }
    }

    /**
     * 将当前选中的选中置为未选中.
     */
    private void unselectCurrent() {
        if (photos != null) {
            Photo photo = photos.get(position);

            if (photo != null) {
                sendSelectionBroadcast(false, photo);
            }
        }
    }

    /**
     * 选中状态按钮点击回调.
     */
    private void onCheckClicked() {
        // By the time onClick runs, CheckBox has already toggled itself, so isChecked is the state
        // the user asked for; each branch below either confirms it or reverts it. Preview always
        // unselects with a shrink animation.
        boolean photoIsChecked = checkBox.isChecked();
        Photo photo = photos.get(position);
        if (isPreview) {
            playCheckAnimation(false);
            sendSelectionBroadcast(false, photo);
        } else if (isSingle) {
            // In single mode a photo that is already selected cannot be unselected by tapping; the
            // box is forced back on.
            if (isPhotoSelected(photo)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(photoIsChecked);
                sendSelectionBroadcast(photoIsChecked, photo);
            }
        } else {
            if (photoIsChecked) {
                // At the limit the toggle is reverted with a toast; for example, with a cap of 9
                // and 9 selected, a tenth check is undone.
                if (getSelectedCount() == maxSelectCount) {
                    checkBox.setChecked(false);
                    ToastUtil.showToast(AppContext.getContext(), ResourceUtil.getString(R.string.tip_photo_num_beyond_max, maxSelectCount), Toast.LENGTH_SHORT);
                } else {
                    // The limit is 20 * 1024 * 1024 = 20,971,520 bytes; anything larger is refused
                    // and the box is reverted.
                    if (photo.getSize() > 20 * 1024 * 1024) {
                        checkBox.setChecked(false);
                        ToastUtil.showToastRes(AppContext.getContext(), R.string.tip_photo_size_too_big, Toast.LENGTH_SHORT);
                    } else {
                        checkBox.setChecked(true);
                        sendSelectionBroadcast(true, photo);
                    }

                }
            } else {
                checkBox.setChecked(false);
                sendSelectionBroadcast(false, photo);
            }
        }
    }


    /**
     * 关闭当前页面.
     */
    private void finishActivity() {
        // getActivity is null when the fragment is detached, so the finish is skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 更新底部nav条状态.
     * <p>
     * 1. 完成按钮状态.
     */
    private void updateBottomBar() {
        // Text turns white once at least one photo is selected and dims when none is; single mode
        // hides the counter. Done and the counter are only clickable when something is selected.
        // It also refreshes the index text.
        int count = getSelectedCount();
        boolean isSelected = count > 0;
        int color = ResourceUtil.getColor(isSelected ? R.color.white : R.color.color_51ffffff);
        if (isSingle) {
            pickedText.setVisibility(View.GONE);
        } else {
            final String text = ResourceUtil.getString(R.string.text_album_picker_done, count, maxSelectCount);
            pickedText.setTextColor(color);
            pickedText.setText(text);
            pickedText.setVisibility(View.VISIBLE);
        }
        doneButton.setEnabled(isSelected);
        doneButton.setTextColor(color);
        pickedText.setEnabled(isSelected);
        updateIndexText();
    }

    /**
     * 更新当前索引值.
     */
    final void updateIndexText() {
        // Only modes 1 and 2 show an index; position + 1 makes it one-based for display.
        if (mode == 1 || mode == 2) {
            String txt = String.format(Locale.getDefault(), "", position + 1, photos.size());
            indexText.setText(txt);
        }
    }

    @Override
    public void onSelectionChanged() {
        // In preview or mode 2 a change here comes from unselecting the current page. If
        // selections remain, that page is removed and the box is checked for the page that slides
        // in; if none remain, the screen closes. Mode 2 also shows a deleted toast.
        if (isPreview || mode == 2) {
            if (getSelectedCount() > 0) {
                photos.remove(position);
                adapter.setPhotos(photos);
                adapter.notifyDataSetChanged();
                checkBox.setChecked(true);
            } else {
                finishActivity();
            }
            if (mode == 2) {
                ToastUtil.showToastRes(AppContext.getContext(), R.string.txt_deleted, Toast.LENGTH_SHORT);
            }
        }

        updateBottomBar();
    }

    @Override
    public void onDone() {
        // After the base handling, returns to the picker with CLEAR_TOP, using the all-photos
        // route or the album route according to isFromAllPhoto.
        super.onDone();
        if (getActivity() != null) {
            if (isFromAllPhoto) {
                AlbumNavigator.backFromAllPhotos(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                AlbumNavigator.backFromAlbum(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }

    public boolean hasAdapterItems() {
        return adapter != null && adapter.hasItems();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The picked-count text is a second done target besides the done button.
        if (id == R.id.btn_back) {
            finishActivity();
        } else if (id == R.id.btn_done || id == R.id.tv_photo_picked) {
            onDone();
        } else if (id == R.id.checkbox_photo_selected) {
            onCheckClicked();
        } else if (id == R.id.btn_del) {
            unselectCurrent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            isSingle = arg.getBoolean("is_single");
            isPreview = arg.getBoolean("is_preview");
            maxSelectCount = arg.getInt("selected_photos_max");
            position = arg.getInt("position");
            doneButtonText = arg.getString("done_button_txt");
            isAllPhoto = arg.getBoolean("is_all_photo");
            supportPage = arg.getBoolean("is_support_page");
            isIncludeVideo = arg.getBoolean("is_include_video");
            CLog.i("AlbumPhotoBrowserFragment", "isIncludeVideo %s", isIncludeVideo);
            if (isAllPhoto) {
                loadAllPhotos();
            } else {
                // Defaults to false, so callers that omit the key fall back to the serialized
                // "photos" list.
                boolean isFromPhotoHolder = arg.getBoolean("is_from_photo_holder", false);

                if (isFromPhotoHolder) {
                    loadHolderPhotos();
                } else {
                    // Unchecked cast; if the key is missing this is null and the screen behaves as
                    // empty.
                    photos = (ArrayList<Photo>) arg.getSerializable("photos");
                }
            }

            removeInvalidPhotos(photos);
            isFromAllPhoto = arg.getBoolean("is_from_all_photo");
            ArrayList<Photo> sPhotos = (ArrayList<Photo>) arg.getSerializable("selected_photos");
            mode = arg.getInt("mode");
            bounds = getBounds();
            setSelectedPhotos(sPhotos);

        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are ignored; the lint warning is
        // suppressed for that.
        View v = inflater.inflate(R.layout.fragment_album_photo_picker_browser, null, false);
        initViews(v);
        // Runs after initViews because it needs checkBox to exist.
        updateCheckState();
        return v;
    }

    @Override
    public void onDestroy() {
        // Later calls to getPhotoCount see zero.
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        super.onDestroy();
    }

    /**
     * 判断照片是否已被选中.
     *
     * @param photo
     *
     * @return true代表当前照片已经被选中.
     */
    private boolean isPhotoSelected(Photo photo) {
        // Linear scan comparing with equals against each entry of the base selection; returns
        // false when there are no photos or the photo is null.
        if (getPhotoCount() == 0 || photo == null) {
            return false;
        }
        int count = getSelectedCount();
        for (int i = 0; i < count; i++) {
            if (photo.equals(getSelectedPhoto(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The manager gets the raw batch before filtering, so its list can keep videos while the pager
     * list gets only images. A null or empty batch counts as the end and leaves the loading flag
     * set, which keeps loadMore from asking again. The cast assumes the view model emits an
     * ArrayList.
     */
    private void onPhotosLoaded(List<Photo> newPhotos) {
        if (newPhotos != null && newPhotos.size() > 0) {
            AlbumDataManager.getInstance().setLoading(false);
            AlbumDataManager.getInstance().addAllPhotos((ArrayList<Photo>) newPhotos);
            removeInvalidPhotos(newPhotos);
            photos.addAll(newPhotos);
            adapter.notifyDataSetChanged();
        } else {
            CLog.i("AlbumPhotoBrowserFragment", "图片加载到底");
        }
    }

    /**
     * Each key written here is read back in onCreate; the flags choose the photo source, the
     * paging and the visible controls.
     */
    public static AlbumPhotoBrowserFragment newInstance(boolean isSingle,
                                                        boolean isPreview,
                                                        int photoMax,
                                                        int position,
                                                        String doneButtonText,
                                                        ArrayList<Photo> photos,
                                                        ArrayList<Photo> selectedPhotos,
                                                        int mode,
                                                        boolean isAllPhoto,
                                                        boolean isFromAllPhoto,
                                                        boolean isFromPhotoHolder,
                                                        ArrayList<Rect> bounds,
                                                        String clickEventId,
                                                        boolean isSupportPage,
                                                        boolean isIncludeVideo) {
        AlbumPhotoBrowserFragment fragment = new AlbumPhotoBrowserFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("is_single", isSingle);
        arg.putBoolean("is_preview", isPreview);
        arg.putInt("selected_photos_max", photoMax);
        arg.putInt("position", position);
        arg.putString("done_button_txt", doneButtonText);
        arg.putSerializable("photos", photos);
        arg.putSerializable("selected_photos", selectedPhotos);
        arg.putInt("mode", mode);
        arg.putBoolean("is_all_photo", isAllPhoto);
        arg.putBoolean("is_from_all_photo", isFromAllPhoto);
        arg.putBoolean("is_from_photo_holder", isFromPhotoHolder);
        arg.putSerializable("bounds", bounds);
        arg.putString("click_event_id", clickEventId);
        arg.putBoolean("is_support_page", isSupportPage);
        arg.putBoolean("is_include_video", isIncludeVideo);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 显示/隐藏导航栏.
     *
     * @param show true将显示, false隐藏
     */
    private void animateBars(boolean show) {
        // Visibility is checked first so a bar that is already in the target state is not animated
        // again. In mode 2 the toolbar is hidden for good, so it is left alone.
        int duration = ResourceUtil.getInteger(android.R.integer.config_mediumAnimTime);
        if (show) {
            if (navBar.getVisibility() != View.VISIBLE) {
                ViewAnimUtil.show(navBar, duration, 0);
            }

            if (mode != 2) {
                if (toolbar.getVisibility() != View.VISIBLE) {
                    ViewAnimUtil.show(toolbar, duration, 0);
                }
            }

        } else {
            if (navBar.getVisibility() == View.VISIBLE) {
                ViewAnimUtil.hide(navBar, duration, 0);
            }

            if (mode != 2) {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    ViewAnimUtil.hide(toolbar, duration, 0);
                }
            }
        }
    }

    // 移除空项与非图片类型的项.
    private void removeInvalidPhotos(List<Photo> photos) {
        if (photos == null) {
            return;
        }
        Iterator<Photo> iterator = photos.iterator();
        while (iterator.hasNext()) {
            Photo photo = iterator.next();
            if (photo == null) {
                iterator.remove();
            } else {
                if (photo.getMimeType() != Photo.MimeType.IMAGE) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Binds the views, then builds the adapter with photos, mode, starting position, entry bounds
     * and screen height. This needs onCreate to have run. Clicks, long clicks and page changes go
     * to listener objects that receive this fragment.
     */
    private void initViews(View v) {
        View root = v.findViewById(R.id.layout_root);
        pickedText = v.findViewById(R.id.tv_photo_picked);
        backButton = v.findViewById(R.id.btn_back);
        doneButton = v.findViewById(R.id.btn_done);
        checkBox = v.findViewById(R.id.checkbox_photo_selected);
        pager = v.findViewById(R.id.pager);
        navBar = v.findViewById(R.id.container_nav);
        toolbar = v.findViewById(R.id.container_toolbar);
        indexText = v.findViewById(R.id.tv_index);
        View deleteBtn = v.findViewById(R.id.btn_del);
        doneButton.setText(doneButtonText);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        pickedText.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        adapter = new PhotoBrowserPagerAdapter(photos, mode, position, bounds, ScreenUtils.getScreenHeight(getActivity()));
        adapter.setClickEventId(clickEventId);
        adapter.setOnItemClickListener(new BrowserItemClickListener(this, root));

        adapter.setOnItemLongClickListener(new BrowserItemLongClickListener(this, root));

        adapter.setCallback(new BrowserAdapterCallback(this));
        pager.setAdapter(adapter);
        // Called after setAdapter, because the pager can only jump to a page once it has items.
        pager.setCurrentItem(position);

        // A 10 dp gap separates adjacent pages.
        pager.setPageMargin(DensityUtils.dip2px(AppContext.getContext(), 10));
        pager.setOnPageChangeListener(new BrowserPageChangeListener(this));
        updateBottomBar();
        // Mode 1 hides both bars and shows only the index. Mode 2 keeps the nav bar but swaps the
        // checkbox for a delete button.
        if (mode == 1) {
            v.findViewById(R.id.container_toolbar).setVisibility(View.GONE);
            v.findViewById(R.id.container_nav).setVisibility(View.GONE);

            indexText.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            v.findViewById(R.id.container_toolbar).setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
        updateIndexText();
        StatusBarHelper.setStatusBarVisible(getActivity(), false);
        StatusBarHelper.adjustStatusBarPadding(navBar, getContext(), false);
        WindowStyleHelper.apply(ScreenUtils.getWindow(getActivity()));

        // The view model is obtained and observed before loadMore, which calls it directly.
        viewModel = ViewModelProviders.of(this).get(AlbumPhotoViewModel.class);

        observeViewModel();
        loadMore();

    }

    /**
     * 选中/取消选中动画
     *
     * @param isCheck true为选中动画, false为取消选中动画
     */
    private void playCheckAnimation(boolean isCheck) {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation;
        AlphaAnimation alphaAnimation;
        if (isCheck) {
            scaleAnimation = new ScaleAnimation(
                    0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            );

            alphaAnimation = new AlphaAnimation(
                    0.5f, 1.1f
            );
        } else {
            scaleAnimation = new ScaleAnimation(
                    1f, 0.1f, 1f, 0.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            );

            alphaAnimation = new AlphaAnimation(
                    1f, 0.5f
            );
        }

        scaleAnimation.setDuration(100);
        alphaAnimation.setDuration(100);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(100);
        checkBox.clearAnimation();
        checkBox.startAnimation(animationSet);
    }

    /**
     * In multi-select mode, selecting at the cap shows a toast and returns false without
     * broadcasting; unselecting is always sent. The broadcast stays in-process via
     * LocalBroadcastManager and carries the flag and the photo.
     */
    private boolean sendSelectionBroadcast(boolean isSelected, Photo photo) {
        // 判断是否已超过最大选中数.
        if (!isSingle && isSelected && getSelectedCount() == maxSelectCount) {
            ToastUtil.showToast(AppContext.getContext(), ResourceUtil.getString(R.string.tip_photo_num_beyond_max, maxSelectCount), Toast.LENGTH_SHORT);
            return false;
        }
        Intent intent = new Intent("com.netease.cc.library.albums.ACTION_ALBUM_PHOTO_SELECTED");
        intent.putExtra("flag", isSelected);
        intent.putExtra("selected_photo", photo);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        return true;
    }
}
