/*
 * Handles a page's request to pick, crop and upload a cover image and answers it through the
 * JavaScript bridge. pickPhoto opens the photo picker (request 256) from the host, which must be
 * set with setHost first. The picked image is copied in the background into one fixed temp file.
 * startCrop crops that file in place (request 257), and the crop result triggers startUpload,
 * which checks the size and uploads through ImageUploader. onUploadSuccess sends an add-cover
 * request chosen by uploadType, and notifySuccess or notifyFailure reports to the page and deletes
 * the temp file. host, bizId, uploadType and the loading dialog are shared across these steps.
 */
package com.netease.cc.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.netease.cc.session.UserSession;
import com.netease.cc.common.jwt.NetBase;
import com.netease.cc.common.jwt.RequestCallback;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.LoadingDialog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.constants.StoragePaths;
import com.netease.cc.library.albums.activity.PhotoPickOptions;
import com.netease.cc.library.albums.model.Photo;
import com.netease.cc.router.album.ActivityLauncher;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.util.upload.ImageUploader;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.FileUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.cropimage.CropImageBuilder;
import com.netease.loginapi.RxTask;
import com.netease.loginapi.SchedulerProvider;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverUploadController extends NetBase implements ImageUploader.UploadCallback {

    private WebViewJavascriptBridge              bridge;
    private Object                               host;
    private String                               bizId;
    private int                                  uploadType;
    private LoadingDialog                        loadingDialog;
    /**
     * One fixed path is used as copy target, crop input and output, and upload source, so one
     * controller handles one cover at a time.
     */
    private final File                           posterTmpFile;
    public CoverUploadController(WebViewJavascriptBridge bridge) {
        // This resolves to BASE_DIR/avatar/temp_mlive_cover.png, using the platform separator.
        posterTmpFile = new File(
                String.format("%s%s%s%stemp_mlive_cover.png", StoragePaths.BASE_DIR, File.separator, "avatar", File.separator));
        this.bridge = bridge;
    }

    @Override
    public void onDestroy() {
        // After host and bridge are cleared, later upload or request callbacks find the bridge
        // null and only log.
        host = null;
        bridge = null;
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onUploadFail(int requestCode) {
        // requestCode here is the uploader's error type and only goes into the failure reason.
        notifyFailure(String.format(Locale.getDefault(), "uploadCover: onUploadFail errorType = %d", requestCode));
    }

    @Override
    public void onUploadSuccess(String data) {
        // An empty returned URL counts as a failed upload.
        if (StringUtils.isEmpty(data)) {
            notifyFailure("uploadCover: onUploadSuccess but url is null");
            return;
        }
        // uploadType 1 sends only the URL to the voice room request; any other value sends uid
        // plus a covers array to the common request.
        if (uploadType == 1) {
            addVoiceRoomCover(data);
        } else {
            addCommonCover(data);
        }
    }

    private void showLoadingDialog() {
        // Dismissing first keeps at most one dialog open.
        dismissLoadingDialog();
        if (host instanceof Activity) {
            loadingDialog = new LoadingDialog((Activity) host);
        } else if (host instanceof Fragment) {
            loadingDialog = new LoadingDialog(((Fragment) host).getActivity());
        } else {
            // Without an Activity or Fragment host, no dialog is shown but the upload still goes
            // ahead.
            loadingDialog = null;
            CLog.e("CoverUploadController", "ActivityResultSubscriber not yet set");
            return;
        }

        loadingDialog.setMessage("\u6b63\u5728\u6dfb\u52a0\u5c01\u9762");
        loadingDialog.setCancelableOnBack(false);
        loadingDialog.setCancelableOnTouchOutside(false);
        loadingDialog.show();
    }

    private int getHostTopOffset() {
        if (host instanceof Activity) {
            return ScreenUtils.getTopOffset((Activity) host);
        } else if (host instanceof Fragment) {
            return ScreenUtils.getTopOffset(((Fragment) host).getActivity());
        } else {
            // -1 is what the picker and the cropper get when no host is set.
            return -1;
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public void setHost(Object host) {
        this.host = host;
    }

    private void addVoiceRoomCover(String url) {
        requestVoiceRoomAddCover(url, new CommonCoverCallback(this, url));
    }

    /**
     * @param uploadType 1 语音房添加封面, 其他为普通的图片添加封面
     * @param id         上传的资源id
     */
    public boolean pickPhoto(String id, int uploadType) {
        // bizId and uploadType are kept for the whole flow; bizId is echoed as "id" in every reply
        // to the page.
        this.bizId = id;
        this.uploadType = uploadType;
        PhotoPickOptions options = new PhotoPickOptions(true);
        // 256 must match the pick branch in handleActivityResult.
        options.setTopOffset(getHostTopOffset());
        if (host instanceof Activity) {
            ActivityLauncher.launchPhotoPicker((Activity) host, options, 256);
            return true;
        } else if (host instanceof Fragment) {
            ActivityLauncher.launchPhotoPicker((Fragment) host, options, 256);
            return true;
        } else {
            CLog.e("CoverUploadController", "ActivityResultSubscriber not yet set");
            return false;
        }
    }

    private void requestVoiceRoomAddCover(String data, RequestCallback callback) {
        final JSONObject params = new JSONObject();
        // If the URL cannot be put into the params, the method returns without sending a request
        // or notifying the page.
        try {
            params.put("url", data);
        } catch (JSONException e) {
            CLog.e("CoverUploadController", "requestVoiceRoomAddCover", e);
            return;
        }
        RequestCallback callbackWapper = new CommonCoverRequestCallback(this, params, callback);
        sendRequest(callbackWapper, callback);
    }

    private void addCommonCover(String url) {
        requestCommonAddCover(url, new CommonCoverCallback(this, url));
    }

    /**
     * Success needs a non-empty bizId and a live bridge; otherwise it falls back to notifyFailure,
     * which then only logs because the same checks fail.
     */
    void notifySuccess(String url, String cover_id) {
        if (StringUtils.isEmpty(bizId)) {
            notifyFailure("onSuccessCallback: mId == null");
        } else if (bridge == null) {
            notifyFailure("onSuccessCallback: mBridge == null");
        } else {
            dismissLoadingDialog();
            // Reply has code 1 with id, cover_id and url inserted as they are into the JSON text.
            String script = String.format(
                    "{\"method\":\"pickAndUploadCover\",\"result\":{\"code\":1,\"id\":\"%s\",\"cover_id\":\"%s\",\"url\":\"%s\"}}",
                    bizId, cover_id, url);
            bridge.callHandler("onCallBack", script);
            cleanTmpFile();
        }
    }

    /**
     * Always logs and closes the dialog; the page is told and the temp file deleted only when
     * bizId and bridge are both present.
     */
    void notifyFailure(String message) {
        CLog.e("CoverUploadController", message);
        dismissLoadingDialog();
        if (StringUtils.isEmpty(bizId)) {
            CLog.e("CoverUploadController", "onFailureCallback: mId == null");
        } else if (bridge == null) {
            CLog.e("CoverUploadController", "onFailureCallback: mBridge == null");
        } else {
            // Reply has code 0 with the message as reason.
            String script = String.format(
                    "{\"method\":\"pickAndUploadCover\",\"result\":{\"code\":0,\"id\":\"%s\",\"reason\":\"%s\"}}",
                    bizId, message);
            bridge.callHandler("onCallBack", script);
            cleanTmpFile();
        }
    }

    private void startUpload() {
        if (!posterTmpFile.exists()) {
            notifyFailure("onCropPhotoResult: tmp file not exist");
        } else if (posterTmpFile.length() > 2097152L) {
            ToastUtil.show(AppContext.getContext(),
                    ResourceUtil.getString(R.string.mlive_tip_upload_poster_too_large, new Object[0]), 0);
            notifyFailure("onCropPhotoResult: POSTER_TMP_FILE.length() > MAX_POSTER_FILE_SIZE");
        } else {
            showLoadingDialog();
            // The uploader reports back to this object through onUploadSuccess or onUploadFail.
            ImageUploader.upload(posterTmpFile.getPath(), "mlive_cover", this);
        }
    }

    private void cleanTmpFile() {
        if (posterTmpFile.exists()) {
            // Logs whether delete succeeded.
            CLog.i("CoverUploadController",
                    String.format("cleanPosterTmpFile: %s", posterTmpFile.delete()));
        }
    }

    final void startCrop() {
        // Adds an 82 dp vertical offset to the crop frame only when ScreenUtils reports a top
        // offset for the host.
        int offsetY =
                ScreenUtils.hasTopOffset(getHostTopOffset()) ? DensityUtils.dp2px(AppContext.getContext(), 82.0F) : 0;
        // The same path is used for input and output, so the crop overwrites the copied image with
        // a fixed 16:9 crop at quality 80, returning with request 257.
        CropImageBuilder builder = CropImageBuilder.from(AppContext.getContext())
                .inputPath(posterTmpFile.getPath())
                .outputPath(posterTmpFile.getPath())
                .freeCrop(false)
                .topOffset(getHostTopOffset())
                .quality(80)
                .requestCode(257)
                .offsetY(offsetY)
                .aspectX(16)
                .aspectY(9)
                .maxFileSize(2097152);
        // With no host the crop is not started and the page gets no reply.
        if (host instanceof Activity) {
            builder.start((Activity) host);
        } else if (host instanceof Fragment) {
            builder.start((Fragment) host);
        }
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick or crop is only logged; the page is not notified.
        if (resultCode != Activity.RESULT_OK) {
            CLog.i("CoverUploadController",
                    String.format(Locale.getDefault(), "onActivityResult: requestCode = %d, resultCode = %d", requestCode,
                            resultCode));
        } else if (requestCode == 256) {
            handlePickedPhoto(data);
        } else if (requestCode == 257) {
            startUpload();
        }
    }

    private void handlePickedPhoto(Intent data) {
        if (data == null) {
            notifyFailure("onPickPhotoResult: data == null");
            return;
        }

        // The picker must return a Photo under "selected_photo"; anything else is a failure.
        Serializable serializable = data.getSerializableExtra("selected_photo");
        if (!(serializable instanceof Photo)) {
            notifyFailure("onPickPhotoResult: data not Photo");
            return;
        }

        Uri imageUri = ((Photo) serializable).getUri();
        if (imageUri == null) {
            notifyFailure("copyImage2TmpFile: uri == null");
        } else {
            // The copy runs on the io scheduler and its result goes to CopyImageObserver.
            RxTask.fromCallable(()-> copyImageToTmpFile(imageUri))
                   .subscribeOn(SchedulerProvider.io())
                   .subscribe(new CopyImageObserver(this));
        }
    }

    private Boolean copyImageToTmpFile(Uri imageUri) {
        FileUtils.copyUriToFile(AppContext.getContext(),
                posterTmpFile.getParent(),
                posterTmpFile.getName(),
                imageUri);
        // Returns true whenever the copy call returns; it does not check the copied file itself.
        return true;
    }

    private void requestCommonAddCover(String url, RequestCallback callback) {
        final JSONObject params = new JSONObject();
        try {
            // The common request carries the session uid and a one-element covers array.
            params.put("uid", UserSession.getUid());
            params.put("covers", new JSONArray(Collections.singletonList(url)));
        } catch (JSONException e) {
            CLog.e("CoverUploadController", "requestCommonAddCover", e);
            return;
        }
        RequestCallback callbackWapper = new CommonCoverRequestCallback(this, params, callback);
        sendRequest(callbackWapper, callback);
    }

    /**
     * Result event posted on the default EventBus; the constructor is private, so instances are
     * only made through postEvent.
     */
    public static class CoverResultEvent {
        public String message;
        public String detail;
        public int code = 1;

        private CoverResultEvent(String msg, String detail, int code) {
            this.message = msg;
            this.detail = detail;
            this.code = code;
        }

        public static void postEvent(String msg) {
            // The short form posts code 1 with a null detail.
            EventBus.getDefault().post(new CoverResultEvent(msg, null, 1));
        }

        public static void postEvent(String msg, String detail, int code) {
            EventBus.getDefault().post(new CoverResultEvent(msg, detail, code));
        }
    }
}
