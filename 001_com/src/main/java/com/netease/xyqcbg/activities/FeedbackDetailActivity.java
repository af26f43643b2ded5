/*
 * Collects a feedback text, an optional contact phone and up to three picked images, and sends
 * them as one feedback request. Picked images are kept as FeedbackPhoto entries in a list that
 * PhotoListAdapter shares and displays, and the adapter reports removals and taps back through
 * PhotoActionListener. Submitting shows a blocking dialog, fetches an upload token, then uploads
 * the photos one at a time, each upload success starting the next index, before
 * submitFeedbackContent posts everything and opens the success screen. Every method first checks
 * the static thunder field with ThunderUtil.canDrop, and when that returns true it hands the call
 * to ThunderUtil and skips its own body.
 */
package com.netease.xyqcbg.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.BitmapUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.MediaIntentUtils;
import com.netease.cbgbase.utils.PermissionHelper;
import com.netease.cbgbase.utils.UriUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.model.FeedbackPhoto;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.common.SpaceItemDecoration;

import account.login.BroadcastSender;

import app.setting2.ReactBundleSetting;

import app.darkmode.DarkModeManager;

import upload.FileUploader;
import upload.UploadCallback;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo list, the uploaded-URL records and the upload token are shared between the UI
 * callbacks and the upload chain, so the order in which they are filled and cleared matters.
 */
public class FeedbackDetailActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Checked at the top of every method here; while it is null each method always runs its own
     * body. The anonymous and nested classes below declare their own static thunder, which shadows
     * this one inside them.
     */
    public static Thunder thunder;
    /**
     * Written by onItemClicked just before openImagePreview reads it to choose which photo's path
     * to pass on.
     */
    private int selectedIndex = 0;
    private RecyclerView photoRecyclerView;
    private View emptyPhotoView;
    private View addFeedbackTipView;
    private EditText contentEdit;
    private TextView wordCountView;
    private Button commitButton;
    private EditText phoneEdit;

    private PhotoListAdapter photoAdapter;
    /**
     * The same list instance is handed to PhotoListAdapter, so every add or remove here must be
     * followed by refreshPhotoList for the grid to match. Its order is also the upload order used
     * by uploadPhoto's index.
     */
    private ArrayList<FeedbackPhoto> photos;
    /**
     * Filled when the token request succeeds and reused by every upload in the chain started from
     * that response.
     */
    private String uploadToken;
    /**
     * Uploaded image URLs in upload order; they are joined with commas into the "images" field,
     * and an entry is dropped when its photo is removed.
     */
    private List<String> uploadedUrls = new ArrayList<String>();
    /**
     * Maps a local file path to its uploaded URL so a retried submit skips photos already
     * uploaded. Because the key is the path, the same file picked twice is uploaded only once and
     * contributes one URL.
     */
    private HashMap<String, String> uploadedUrlMap = new HashMap<String, String>();

    /**
     * Read from the "key_type" extra and sent unchanged as "category"; it is null when the extra
     * is missing.
     */
    private String category;
    /**
     * Created on the first showLoading, made non-cancelable, and reused for later submits.
     */
    private Dialog loadingDialog;

    private void bindViews() {
        // When thunder is set and canDrop agrees, dropVoid takes over and none of the view lookups
        // below run.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24006)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24006);
            return;
        }
        ThunderUtil.canTrace(24006);
        // These lookups need the layout already set by onCreate, and initView dereferences the
        // fields right after.
        photoRecyclerView = (RecyclerView) findViewById(R.id.rv_photos);
        emptyPhotoView = findViewById(R.id.iv_item_feedback_empty);
        addFeedbackTipView = findViewById(R.id.tv_add_feedback_tip);
        contentEdit = (EditText) findViewById(R.id.et_help_feedback);
        wordCountView = (TextView) findViewById(R.id.tv_feedback_num_text);
        commitButton = (Button) findViewById(R.id.btn_commit_feedback);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 24005)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 24005);
                return;
            }
        }
        ThunderUtil.canTrace(24005);
        // The order matters: the layout must be set before bindViews looks up views, and initView
        // needs the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detial);
        setupToolbar();
        category = getIntent().getStringExtra("key_type");
        bindViews();
        initView();
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24007)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24007);
            return;
        }
        ThunderUtil.canTrace(24007);
        emptyPhotoView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(contentWatcher);

        // A single span is only the starting state; refreshPhotoList replaces the layout manager
        // with one whose span equals the photo count.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        photoRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.rv_space)));
        // Created here and passed by reference, so the adapter and this activity read and change
        // the same list.
        photos = new ArrayList<>();
        photoAdapter = new PhotoListAdapter(this, photos, photoActionListener);
        photoRecyclerView.setAdapter(photoAdapter);
        // Stays disabled until there is text or at least one photo; the text watcher and the data
        // observer below both re-evaluate it.
        commitButton.setEnabled(false);

        // refreshPhotoList ends with notifyDataSetChanged, which reaches this onChanged, so adding
        // or removing a photo recomputes the button state. For example, empty text with one photo
        // enables it, and removing that photo disables it again.
        photoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public static Thunder thunder;

            @Override
            public void onChanged() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23894)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23894);
                    return;
                }
                ThunderUtil.canTrace(23894);
                super.onChanged();
                commitButton.setEnabled(!TextUtils.isEmpty(contentEdit.getText()) || photoAdapter.getItemCount() > 0);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 24009)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 24009);
                return;
            }
        }
        ThunderUtil.canTrace(24009);
        int id = v.getId();
        // The add view opens the picker only when read storage is already granted; otherwise it
        // requests it with code 1, and a grant does not open the picker, so the user taps again.
        if (id == R.id.iv_item_feedback_empty) {
            if (!PermissionHelper.isReadStorageGranted(getContext())) {
                PermissionHelper.requestReadStorage(this, 1);
            } else {
                openImagePicker();
            }
        } else if (id == R.id.btn_commit_feedback) {
            validateAndSubmit();
        }
    }

    private void validateAndSubmit() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24012)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24012);
            return;
        }
        ThunderUtil.canTrace(24012);
        // Trimmed text is checked first, so whitespace-only content is rejected here even though
        // the button was enabled by the raw text.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(this, "提交失败，请填写问题和建议", Toast.LENGTH_SHORT).show();
            dismissLoading();
        } else if (TextUtils.isEmpty(contentEdit.getEditableText().toString())) {
            showToast("内容不能为空！");
        } else if (contentEdit.getEditableText().toString().length() > 500) {
            showToast("内容不能超过500字！");
        } else {
            // The dialog is shown before any async work; it is closed later by the submit
            // request's onFinish or by the error paths of the token request and uploads.
            showLoading();
            // With photos, the token request starts an upload chain at index 0 that ends in
            // submitFeedbackContent; without photos the text is posted directly.
            if (photos.size() > 0) {
                requestUploadToken(0);
            } else {
                submitFeedbackContent();
            }
        }
    }

    private void openImagePicker() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24008)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24008);
            return;
        }
        ThunderUtil.canTrace(24008);
        // Request code 11 is the one onActivityResult matches to add the picked image.
        MediaIntentUtils.pickImage(this, 11);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunder, false, 24019)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, cs, this, thunder, false, 24019);
                return;
            }
        }
        ThunderUtil.canTrace(24019);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the photo list only grows on a successful result.
        if (resultCode == RESULT_OK) {
            // 11 is the request code passed to the image picker
            if (requestCode == 11) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The Uri is stored as a file path, which the adapter later turns back into a
                    // file Uri for display and uploadPhoto decodes for upload.
                    photos.add(new FeedbackPhoto(UriUtil.getPath(this, uri)));
                    // The tip is hidden on the first added photo and nothing in this class shows
                    // it again, even when every photo is removed.
                    addFeedbackTipView.setVisibility(View.GONE);
                    refreshPhotoList();
                }
            }
        }
    }


    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (thunder != null) {
            Class[] cs = {int.class, String[].class, int[].class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), permissions, grantResults}, cs, this, thunder, false, 24020)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), permissions, grantResults}, cs, this, thunder, false, 24020);
                return;
            }
        }
        ThunderUtil.canTrace(24020);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Code 1 comes from the add-view tap in onClick; a denial only shows a message
                // dialog, and a grant does nothing further.
                if (!PermissionHelper.isGrantResultOk(permissions, grantResults)) {
                    DialogHelper.showMessage(getContext(), "您没有给予藏宝阁存取外部存储的权限，将无法获取相册资源");
                }
                break;
            default:
                break;
        }
    }


    private PhotoListAdapter.PhotoActionListener photoActionListener = new PhotoListAdapter.PhotoActionListener() {
        public static Thunder thunder;

        @Override
        public void onItemRemoved(int adapterPosition) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(adapterPosition)}, cs, this, thunder, false, 22940)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(adapterPosition)}, cs, this, thunder, false, 22940);
                    return;
                }
            }
            ThunderUtil.canTrace(22940);
            // The mapping is looked up by the photo's path before the element is removed, because
            // removal shifts the indexes. For example, removing a photo that was uploaded as URL u
            // deletes its map entry and then u from uploadedUrls, so u is not sent.
            String removedUrl = uploadedUrlMap.remove(photos.get(adapterPosition).getFilePath());
            if (removedUrl != null) {
                uploadedUrls.remove(removedUrl);
            }
            // Removed after its URL bookkeeping, then refreshPhotoList rebinds every item so the
            // positions held by the listeners stay correct.
            photos.remove(adapterPosition);
            refreshPhotoList();
        }

        @Override public void onItemClicked(View view, int adapterPosition) {
            if (thunder != null) {
                Class[] cs = {View.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{view, new Integer(adapterPosition)}, cs, this, thunder, false, 22939)) {
                    ThunderUtil.dropVoid(new Object[]{view, new Integer(adapterPosition)}, cs, this, thunder, false, 22939);
                    return;
                }
            }
            ThunderUtil.canTrace(22939);
            // Stored for openImagePreview, which reads it rather than taking the position as an
            // argument.
            selectedIndex = adapterPosition;
            openImagePreview(view);
        }
    };

    private void openImagePreview(View imageView) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{imageView}, cs, this, thunder, false, 24018)) {
                ThunderUtil.dropVoid(new Object[]{imageView}, cs, this, thunder, false, 24018);
                return;
            }
        }
        ThunderUtil.canTrace(24018);
        // ImageActivity receives the local file path under "key_uri". The shared-element
        // transition name comes from a string resource, so the preview screen must use the same
        // name for the animation to match.
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("key_uri", photos.get(selectedIndex).getFilePath());
        ContextCompat.startActivity(this, intent, ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, imageView, getString(R.string.image_feedback_icon)).toBundle());
    }

    private TextWatcher contentWatcher = new SimpleTextWatcher() {
        public static Thunder thunder;

        @Override
        public void afterTextChanged(Editable s) {
            if (thunder != null) {
                Class[] cs = {Editable.class};
                if (ThunderUtil.canDrop(new Object[]{s}, cs, this, thunder, false, 24004)) {
                    ThunderUtil.dropVoid(new Object[]{s}, cs, this, thunder, false, 24004);
                    return;
                }
            }
            ThunderUtil.canTrace(24004);
            // Above 500 characters the counter switches to the primary color; for example 512
            // characters shows "512/500" in that color.
            if (s.length() > 500) {
                wordCountView.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimary));
            } else {
                wordCountView.setTextColor(ResourceUtils.getColor(R.color.textGrayColor));
            }
            wordCountView.setText(String.format("%d/500", s.length()));
            // Same enable rule as the data observer, but on the raw text, so whitespace alone
            // enables the button; validateAndSubmit rejects that case later.
            commitButton.setEnabled(!TextUtils.isEmpty(s) || photoAdapter.getItemCount() > 0);
        }
    };

    public void refreshPhotoList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24013)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24013);
            return;
        }
        ThunderUtil.canTrace(24013);
        int photoCount = photos.size();
        // At three or more photos the add view is hidden; since it is the only view in this class
        // that opens the picker, this caps the photo count at three.
        if (photoCount >= 3) {
            emptyPhotoView.setVisibility(View.GONE);
        } else {
            emptyPhotoView.setVisibility(View.VISIBLE);
        }
        if (photoCount == 0) {
            photoRecyclerView.setVisibility(View.GONE);
        } else {
            photoRecyclerView.setVisibility(View.VISIBLE);
        }
        // The span count equals the photo count so all photos share one row, for example two
        // photos give two columns. Zero photos use 1 because GridLayoutManager does not accept a
        // span count below 1.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, photoCount == 0 ? 1 : photoCount));
        // This rebinds every item and also triggers the observer registered in initView.
        photoAdapter.notifyDataSetChanged();
    }


    private void navigateToSuccess() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24017)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24017);
            return;
        }
        ThunderUtil.canTrace(24017);
        // The success screen is started before finish so the form is not returned to with Back,
        // and the broadcast tells other listeners that feedback is done.
        startActivity(new Intent(this, FeedbackSuccessActivity.class));
        finish();
        BroadcastSender.notifyFeedbackFinish(this);
    }

    /**
     * Displays the activity's photo list without copying it and forwards clear and tap events to
     * PhotoActionListener. A photo with an empty path is drawn as the add icon with no clear
     * button.
     */
    static class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ListViewHolder> {
        public static Thunder thunder;
        private final ArrayList<FeedbackPhoto> photos;
        private PhotoActionListener listener;
        private final Context context;
        private final LayoutInflater inflater;

        public class ListViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageButton clearButton;

            public ListViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(com.rnfs.R.id.image);
                clearButton = (ImageButton) itemView.findViewById(R.id.ib_clear);
            }
        }

        public PhotoListAdapter(Context context, ArrayList<FeedbackPhoto> photos, PhotoActionListener actionListener) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.photos = photos;
            this.listener = actionListener;
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (thunder != null) {
                Class[] cs = {ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{parent, new Integer(viewType)}, cs, this, thunder, false, 24037)) {
                    return (ListViewHolder) ThunderUtil.drop(new Object[]{parent, new Integer(viewType)}, cs, this, thunder, false, 24037);
                }
            }
            ThunderUtil.canTrace(24037);
            return new ListViewHolder(inflater.inflate(R.layout.layout_feedback_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            if (thunder != null) {
                Class[] cs = {ListViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 24038)) {
                    ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 24038);
                    return;
                }
            }
            ThunderUtil.canTrace(24038);
            // The position is captured in a final local for the click listeners; this works
            // because refreshPhotoList calls notifyDataSetChanged after every change, so all items
            // are rebound with fresh positions.
            final int adapterPosition = holder.getAdapterPosition();
            String filePath = photos.get(adapterPosition).getFilePath();
            // Only entries with a path get the clear button and the loaded image; an empty path
            // shows the add drawable and clears any clear listener left from a recycled holder.
            if (!TextUtils.isEmpty(filePath)) {
                holder.clearButton.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayUri(holder.imageView, Uri.fromFile(new File(filePath)));
                if (listener != null) {
                    // The clear listener is attached only when an action listener exists;
                    // otherwise the button is visible but does nothing new.
                    holder.clearButton.setOnClickListener(new View.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(View v) {
                            if (thunder != null) {
                                Class[] cs = {View.class};
                                if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23932)) {
                                    ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 23932);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23932);
                            listener.onItemRemoved(adapterPosition);
                        }
                    });
                }
            } else {
                holder.clearButton.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.selector_feed_back_add_icon);
                holder.clearButton.setOnClickListener(null);
            }
            // The image tap is attached for every row, including the add-icon case, and forwards
            // the bound position to onItemClicked.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override public void onClick(View v) {
                    if (thunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23524)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 23524);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23524);
                    if (listener != null) {
                        listener.onItemClicked(v, adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24039)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24039)).intValue();
            }
            ThunderUtil.canTrace(24039);
            // The count is the size of the shared list, which the activity's data observer also
            // reads to enable the submit button.
            return photos.size();
        }

        /**
         * Both callbacks receive the position from bind time, which indexes the activity's photo
         * list.
         */
        interface PhotoActionListener {

            void onItemRemoved(int adapterPosition);

            void onItemClicked(View view, int adapterPosition);
        }
    }

    private void submitFeedbackContent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24016)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24016);
            return;
        }
        ThunderUtil.canTrace(24016);
        // The text is read again because this method is also reached at the end of the upload
        // chain, so the empty and 500-character checks are repeated here.
        String content = contentEdit.getEditableText().toString();
        String phone = phoneEdit.getEditableText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空！");
        } else if (content.length() > 500) {
            showToast("内容不能超过500字！");
        } else {
            // All values go into a Bundle that bundleToStringMap turns into the string parameters
            // of the "suggest" request.
            Bundle data = new Bundle();
            data.putString("content", content);
            data.putInt("type", 3);
            data.putString("os_version", Build.VERSION.RELEASE);
            data.putString("device_version", Build.MODEL);
            data.putString("product", currentProduct.getProductKey());
            data.putString("device_id", EquipUtil.getDeviceIdLegacy(this));
            data.putInt("serverid", LoginInformation.getInstance().getCurrentServerId());
            // Role id and urs are added only while a current role exists; without one the request
            // carries just the server id.
            if (LoginInformation.getInstance().getCurrentRole() != null) {
                data.putString("roleid", LoginInformation.getInstance().getCurrentRole().role.roleid);
                data.putString("urs", LoginInformation.getInstance().getCurrentRole().role.urs);
            }
            data.putString("category", this.category);
            data.putString("old_version_name", ReactBundleSetting.getInstance().oldVersionName.getValue());
            // Concatenating with the empty string turns the stored value into text for the
            // string-only Bundle field.
            data.putString("old_version_code", "" + ReactBundleSetting.getInstance().oldVersionCode.getValue());
            // The phone is optional; over 100 characters the submit stops and the dialog is
            // closed. Photos uploaded before this point stay in uploadedUrlMap, so the next
            // attempt skips them.
            if (!TextUtils.isEmpty(phone)) {
                if (phone.length() > 100) {
                    showToast("请输入正确的联系电话");
                    dismissLoading();
                    return;
                }
                data.putString("contact", phone);
            }
            // Each URL is appended with a trailing comma and the final comma is cut off, so URLs a
            // and b become "a,b". The size check keeps substring from being called on an empty
            // buffer.
            if (uploadedUrls.size() > 0) {
                StringBuffer image_urls = new StringBuffer();
                for (String uploadedUrl : uploadedUrls) {
                    image_urls.append(uploadedUrl).append(",");
                }
                data.putString("images", image_urls.substring(0, image_urls.length() - 1));
            }
            GlobalManualCenterConfig.getInstance().networkClient.request("suggest", UrlUtils.INSTANCE.bundleToStringMap(data), new BaseHttpCallback(getContext(),false) {
                public static Thunder thunder;

                @Override
                protected void onError(ApiResponse response) {
                    if (thunder != null) {
                        Class[] cs = {ApiResponse.class};
                        if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 23063)) {
                            ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 23063);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23063);
                    // Failed or maintenance responses go to the base handler; any other error
                    // shows the server's "msg" or a default message.
                    if(!response.isSuccess() || response.isMaintenance()) {
                        super.onError(response);
                    } else {
                        FeedbackDetailActivity.this.showToast(response.json.optString("msg", "反馈失败,请稍后再试！"));
                    }
                }

                // The loading dialog is closed here instead of in onSuccess or onError, so one
                // place handles both outcomes.
                @Override protected void onFinish() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23064)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23064);
                        return;
                    }
                    ThunderUtil.canTrace(23064);
                    FeedbackDetailActivity.this.dismissLoading();
                    super.onFinish();
                }

                @Override
                protected void onSuccess(JSONObject json) {
                    if (thunder != null) {
                        Class[] cs = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{json}, cs, this, thunder, false, 23062)) {
                            ThunderUtil.dropVoid(new Object[]{json}, cs, this, thunder, false, 23062);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23062);
                    // If the activity is already finishing, the success screen is not opened.
                    if (FeedbackDetailActivity.this.isFinishing()) {
                        return;
                    }
                    navigateToSuccess();
                }
            });
        }
    }

    /**
     * The index is carried through to uploadPhoto once the token arrives; validateAndSubmit always
     * starts it at 0.
     */
    private void requestUploadToken(final int index) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, cs, this, thunder, false, 24015)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(index)}, cs, this, thunder, false, 24015);
                return;
            }
        }
        ThunderUtil.canTrace(24015);
        GlobalManualCenterConfig.getInstance().networkClient.request("filepicker_token", new HashMap<String, String>(), new BaseHttpCallback(this,false) {
            public static Thunder thunder;

            @Override
            protected void onError(ApiResponse response) {
                if (thunder != null) {
                    Class[] cs = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, cs, this, thunder, false, 22917)) {
                        ThunderUtil.dropVoid(new Object[]{response}, cs, this, thunder, false, 22917);
                        return;
                    }
                }
                ThunderUtil.canTrace(22917);
                // A response that reports success but still reached onError is recorded with its
                // JSON before the message is shown.
                if (response.isSuccess()) {
                    EventTracker.getInstance().trackException("feedback_image_upload_token_error", "" + response.json);
                }
                if(!response.isSuccess() || response.isMaintenance()) {
                    super.onError(response);
                } else {
                    FeedbackDetailActivity.this.showToast(response.json.optString("msg", "反馈失败,请稍后再试！"));
                }
                // No upload or submit follows a token error, so the dialog is closed here on every
                // error branch.
                FeedbackDetailActivity.this.dismissLoading();
            }

            @Override
            protected void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, cs, this, thunder, false, 22916)) {
                        ThunderUtil.dropVoid(new Object[]{json}, cs, this, thunder, false, 22916);
                        return;
                    }
                }
                ThunderUtil.canTrace(22916);
                // The token is stored on the activity before the chain starts, because every
                // uploadPhoto call in the chain reads it.
                uploadToken = json.optString("token");
                FeedbackDetailActivity.this.uploadPhoto(index);
            }
        });
    }

    public void showLoading() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24011)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24011);
            return;
        }
        ThunderUtil.canTrace(24011);
        // The dialog is built once and reused, so repeated submits do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = EquipViewUtils.createDefaultDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24010)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24010);
            return;
        }
        ThunderUtil.canTrace(24010);
        // Null-safe, so it can be called from error paths even before any dialog was created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Recursive upload chain: each success calls uploadPhoto(index + 1), and an index past the end
     * submits the text. For three photos the calls run 0, 1, 2, then 3, which submits. Any failure
     * stops the chain without submitting.
     */
    public void uploadPhoto(final int index) {
        if (thunder != null) {
            Class[] cs = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, cs, this, thunder, false, 24014)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(index)}, cs, this, thunder, false, 24014);
                return;
            }
        }
        ThunderUtil.canTrace(24014);
        // The end of the chain, also reached directly when every photo was already uploaded on an
        // earlier attempt.
        if (index >= photos.size()) {
            submitFeedbackContent();
        } else {
            // A new uploader is made for each photo with the bucket name "cbg".
            FileUploader bucket = new FileUploader("cbg");
            try {
                final String filePath = photos.get(index).getFilePath();
                // already uploaded on an earlier attempt
                if (!TextUtils.isEmpty(uploadedUrlMap.get(filePath))) {
                    // The skip recurses at once, without waiting for any network call.
                    uploadPhoto(index + 1);
                    return;
                }
                Bitmap bmp = BitmapUtils.getImageBitmapByPath(filePath);
                // A path that cannot be decoded ends the chain: the dialog is closed and nothing
                // is submitted or shown to the user.
                if (bmp == null) {
                    dismissLoading();
                    return;
                }
                // The upload sends bytes re-encoded from the decoded bitmap, not the original
                // file, and the length passed is what the stream reports as available.
                final InputStream inputStream = BitmapUtils.Bitmap2InputStream(bmp);
                bucket.upload(this, uploadToken, inputStream, inputStream.available(), new UploadCallback() {
                    public static Thunder thunder;

                    @Override
                    public void onFailure(int responseCode, String info) {
                        if (thunder != null) {
                            Class[] cs = {int.class, String.class};
                            if (ThunderUtil.canDrop(new Object[]{new Integer(responseCode), info}, cs, this, thunder, false, 23741)) {
                                ThunderUtil.dropVoid(new Object[]{new Integer(responseCode), info}, cs, this, thunder, false, 23741);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23741);
                        super.onFailure(responseCode, info);
                        // Messages that contain "token" show a timeout toast, and others are shown
                        // with a retry suffix; the chain stops, and earlier successes stay
                        // recorded, so a retry resumes at the failed photo.
                        if (info.contains("token")) {
                            FeedbackDetailActivity.this.showToast(" 提交反馈超时,请稍后再试！");
                        } else {
                            FeedbackDetailActivity.this.showToast(info + ",请稍后再试！");
                        }
                        FeedbackDetailActivity.this.dismissLoading();
                        EventTracker.getInstance().trackException("feedback_image_upload_error", info);
                    }

                    @Override
                    public void onSuccess(int responseCode, String info) throws JSONException {
                        if (thunder != null) {
                            Class[] cs = {int.class, String.class};
                            if (ThunderUtil.canDrop(new Object[]{new Integer(responseCode), info}, cs, this, thunder, false, 23740)) {
                                ThunderUtil.dropVoid(new Object[]{new Integer(responseCode), info}, cs, this, thunder, false, 23740);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23740);
                        super.onSuccess(responseCode, info);
                        // The URL goes into the list for the "images" field and into the map keyed
                        // by path, which the skip check and onItemRemoved both rely on.
                        uploadedUrls.add(info);
                        uploadedUrlMap.put(filePath, info);
                        // The next photo starts only after this one succeeds, so uploads run
                        // strictly one after another.
                        FeedbackDetailActivity.this.uploadPhoto(index + 1);
                    }
                });
            } catch (Exception e) {
                // Any exception while reading or starting the upload closes the dialog and ends
                // the chain without submitting.
                dismissLoading();
                e.printStackTrace();
            }
        }
    }

}
