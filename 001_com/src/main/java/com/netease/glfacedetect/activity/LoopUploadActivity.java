/*
 * Uploads a recorded video and a zip file, then runs two server checks on them. onCreate shows a
 * blurred frame of the video and starts both uploads through FileUploadManager. Each sequence
 * number is kept in an UploadStatus so onDestroy can cancel the uploads. handleUploadState acts on
 * uploadState: on 2 it deletes the local files and calls checkFace with the uploaded token and
 * URLs, and a passed check leads to validateFace with the same URLs. Failures show a
 * non-cancelable dialog, or the result screen for code 804, and any child activity's result is
 * passed straight back to this activity's caller.
 */
package com.netease.glfacedetect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cc.common.log.Logger;
import com.netease.glfacedetect.R;

import face.BitmapUtil;
import app.face.DimensionUtils;
import app.face.FileUtil;
import app.upload.FileUploadManager;
import app.upload.NosUploadTokenProvider;
import app.upload.UploadInfo;
import app.upload.UploadStatus;
import facecheck.FaceCheckApi;
import toast.ToastUtil;
import ui.dialog.CommonDialog;
import ui.dialog.DialogMaker;

import java.io.File;

public class LoopUploadActivity extends BaseActivity2 {
    View measureView;
    private ImageView previewIv;
    private ImageView loadingIv;
    CommonDialog dialog;
    /**
     * startUploads replaces both statuses. These initial instances are what onDestroy and
     * submitUpload read if startUploads skips the uploads.
     */
    UploadStatus videoUploadTask = new UploadStatus();
    UploadStatus zipUploadTask = new UploadStatus();
    /**
     * Set when the give-up dialog is shown and cleared by handleUploadState.
     */
    boolean isUploadCancelled;
    /**
     * Read by handleUploadState: 2 submits, 3 and 4 show the upload-failure dialog, and other
     * values do nothing.
     */
    int uploadState;
    float heightRatio;
    private String videoPath;
    private String zipPath;
    private FaceCheckApi viewModel;
    /**
     * Zero leaves adjustTopMargin without effect.
     */
    int topOffset;

    /**
     * Every failure path ends in the same file-missing toast: an empty path, a missing file, or an
     * exception from the retriever. previewIv must already be bound by initView.
     */
    private void showFramePreview() {
        Bitmap bitmap = null;

        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();

            if (TextUtils.isEmpty(videoPath)) {
                ToastUtil.showText(this, getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_file_does_not_exist));
            } else {
                File videoFile = new File(videoPath);

                if (videoFile.exists()) {
                    media.setDataSource(videoFile.getAbsolutePath());
                    // getFrameAtTime with no argument returns a representative frame of the video.
                    bitmap = media.getFrameAtTime();

                    // If blurring throws, the unblurred frame is still shown.
                    try {
                        bitmap = BitmapUtil.blur(bitmap, 30, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    previewIv.setImageBitmap(bitmap);
                } else {
                    ToastUtil.showText(this, getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_file_does_not_exist));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showText(this, getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_file_does_not_exist));
        }
    }

    private void startUploads() {
        showLoading();

        // Both files must exist and be non-empty, otherwise neither upload starts.
        if (isFileValid(videoPath) && isFileValid(zipPath)) {
            // The token provider is set before the first upload so both requests use it.
            FileUploadManager.getInstance().setTokenProvider(new NosUploadTokenProvider());
            UploadInfo info1 = new UploadInfo(videoPath, "video/mp4");
            int seq1 = FileUploadManager.getInstance().upload(info1, new LoopUploadVideoCallback(this));
            // Each upload gets a fresh UploadStatus holding its path and sequence number, and
            // onDestroy cancels by these sequence numbers.
            videoUploadTask = new UploadStatus();
            videoUploadTask.onError(videoPath);
            videoUploadTask.setSequence(seq1);
            UploadInfo info2 = new UploadInfo(zipPath, "application/zip");
            int seq2 = FileUploadManager.getInstance().upload(info2, new LoopUploadZipCallback(this));
            zipUploadTask = new UploadStatus();
            zipUploadTask.onError(zipPath);
            zipUploadTask.setSequence(seq2);
        } else {
            ToastUtil.showText(this, getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_file_does_not_exist));
        }
    }

    void onIdle() {
        //ignore
    }

    /**
     * The local files are deleted first. The token and URLs come from the status objects, so the
     * files are not read again.
     */
    void submitUpload() {
        FileUtil.deleteFile(videoPath);
        FileUtil.deleteFile(zipPath);
        String token = videoUploadTask.getFileToken();
        String videoUrl = videoUploadTask.getFileUrl();
        String zipUrl = zipUploadTask.getFileUrl();
        this.startRecognition(token, videoUrl, zipUrl);
    }

    public static void start(Activity activity, String token, String videoPath, String zipPath, int requestCode) {
        Intent intent = new Intent(activity, LoopUploadActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("zipPath", zipPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Second server step, reached from onRecognitionResult(true). It sends the same two uploaded
     * URLs to validateFace.
     */
    private void startFaceRecognition() {
        DialogMaker.showLoadingMessage(this, getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_face_recognition______________));
        this.viewModel.validateFace(videoUploadTask.getFileUrl(), zipUploadTask.getFileUrl(), new FaceValidateCallback(this));
    }

    /**
     * Code 804 opens the result screen in process with request code 1, where it maps to 1301.
     * Every other code gets the upload-failure dialog.
     */
    void onUploadFailed(int uploadErrorCode, String message) {
        Logger.infoFormat("FaceDetectLog", "LoopUploadActivity uploadFail code=%s", uploadErrorCode);
        if (uploadErrorCode == 804) {
            FaceDetectResultActivity.start(this, 3, uploadErrorCode, message, true, 1);
        } else {
            this.showErrorDialog(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_upload_failure), getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_please_try_to_replace_network_environment_or_retry_equipment_));
        }
    }

    /**
     * Acts only when topOffset is non-zero and the view uses RelativeLayout params. The margin
     * becomes topOffset plus dp2px(5), so with topOffset 60 and dp2px(5) returning 15 it is 75.
     */
    void adjustTopMargin(View view) {
        if (this.topOffset != 0) {
            if (view != null && view.getLayoutParams() != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.topMargin = topOffset + DimensionUtils.dp2px(5.0F);
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Binds previewIv and loadingIv, which showFramePreview and showLoading need, so onCreate
     * calls this first. The measure view's listener runs on global layout.
     */
    private void initView() {
        this.previewIv = (ImageView) this.findViewById(R.id.iv_preview);
        this.loadingIv = (ImageView) this.findViewById(R.id.iv_loading);
        this.measureView = this.findViewById(R.id.v_measure_screenHeight);
        this.findViewById(R.id.fl_back).setOnClickListener(new LoopUploadBackClickListener(this));
        this.findViewById(R.id.tv_give_up).setOnClickListener(new Md5Util(this));
        measureView.getViewTreeObserver().addOnGlobalLayoutListener(new MeasureLayoutListener(this));
    }


    private void initViewModel() {
        this.viewModel = new FaceCheckApi();
    }

    /**
     * Hides the loading spinner first. The dialog is set not cancelable by back or outside touch,
     * so its right button is the way out.
     */
    private void showErrorDialog(String title, String content) {
        this.hideLoading();
        this.dialog = new CommonDialog(this);
        this.dialog.setTitle(title);
        this.dialog.setContent(content);
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setRightButtonDefault(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_determine), new GuideListener(this));
        this.dialog.show();
    }

    /**
     * First server step after upload: checkFace gets the token and both URLs, and validateFace
     * follows when onRecognitionResult gets true.
     */
    private void startRecognition(String token, String videoUrl, String zipUrl) {
        DialogMaker.showLoadingMessage(this, getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_face_recognition______________));
        this.viewModel.checkFace(token, videoUrl, zipUrl, new LoopUploadQueryCallback(this));
    }

    void onRecognitionResult(boolean isPassed) {
        if (isPassed) {
             this.startFaceRecognition();
        } else {
            this.showErrorDialog(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_recognition_failure), getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_please_re_operate_or_replace_equipment_as_required));
        }
    }

    void handleUploadState() {
        // Any pending give-up flag is cleared before acting, whatever the state value.
        this.isUploadCancelled = false;

        switch (uploadState) {
            case 2:
                submitUpload();
                break;
            case 3:
            case 4:
                this.showErrorDialog(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_upload_failure), getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_please_try_to_replace_network_environment_or_retry_equipment_));
                break;
        }
    }

    void hideLoading() {
        this.loadingIv.setVisibility(View.GONE);
        // Clears the animation only when one is set; showLoading is what starts it.
        if (this.loadingIv.getAnimation() != null) {
            this.loadingIv.clearAnimation();
        }
    }

    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("videoPath");
        zipPath = getIntent().getStringExtra("zipPath");
    }

    private void markCancelPending() {
        this.isUploadCancelled = true;
    }

    void showGiveUpDialog() {
        this.dialog = new CommonDialog(this);
        this.dialog.setContent(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_want_to_give_up_uploading_));
        this.dialog.setLeftButton(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_continue_uploading), new GuidePageLayoutListener(this));
        this.dialog.setRightButtonDefault(getResources().getString(R.string.gl_facedetect_serviceshortvideo_loop_upload_activity_give_up_uploading), new GiveUpUploadClickListener(this));
        // The flag is set before the dialog shows, and handleUploadState clears it later.
        this.markCancelPending();
        this.dialog.show();
    }


    void showLoading() {
        this.loadingIv.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.gl_facedetect_rotate_upload_process);
        this.loadingIv.startAnimation(animation);
    }

    /**
     * Returns true only for a non-empty path to an existing, non-empty file. A null path makes new
     * File throw NullPointerException, which is caught and logged as a failure. A plain false from
     * the check returns without the log line.
     */
    public boolean isFileValid(String filePath) {
        try {
            File file = new File(filePath);
            return !TextUtils.isEmpty(filePath) && file.exists() && file.length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info("FaceDetectLog", "LoopUploadActivity checkFilePath fail");
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child screen's code and data to this activity's caller and closes, so the
        // result screen's code reaches the original requester.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gl_facedetect_loop_upload);
        // Order matters: views are bound before showFramePreview and showLoading use them, and the
        // paths are read before the preview and the uploads.
        this.initView();
        this.readIntentExtras();
        this.initViewModel();
        showFramePreview();
        this.startUploads();

        Logger.info("FaceDetectLog", "LoopUploadActivity onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogMaker.dismissLoading();
        // Cancels both uploads by their stored sequence numbers after dismissing any recognition
        // loading dialog.
        FileUploadManager.getInstance().cancel(zipUploadTask.getSequence());
        FileUploadManager.getInstance().cancel(videoUploadTask.getSequence());
    }
}
