/*
 * Runs the face capture screen: once camera permission is settled it builds the layout, camera
 * recorder, init request and timer, then moves through numbered states. State 1 asks the user to
 * aim and schedules a restart task, 2 shows a short hint, 3 plays the init response's item colors
 * on the background while the progress bar and recording run, 4 waits or shows loading, and 5
 * stops everything and returns to 1. Camera frames arrive in onFrame, pass through the lazily
 * built FaceRecognizeHelper, and their result codes are handed to the UI thread. Pause closes the
 * camera and resume restarts from state 1.
 */
package com.netease.glfacedetect.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.glfacedetect.R;
import com.netease.glfacedetect.utils.GLFaceDetectProfile;
import com.netease.glfacedetect.video.cameraview.CameraView;
import com.netease.glfacedetect.video.utils.DLog;
import com.netease.glfacedetect.video.views.facedetect.CoverageClearView;
import com.netease.glfacedetect.video.views.facedetect.CoverageMaskView;
import com.netease.glfacedetect.video.views.facedetect.ImageProgressView;

import com.netease.cc.common.log.Logger;

import worker.WorkThread;

import app.face.DimensionUtils;
import app.face.FaceRecognizeHelper;
import face.FaceResultCallback;
import app.face.FileUtil;
import app.face.LastElementSelector;
import app.face.PermissionUtils;

import app.video.RecordOptions;
import app.video.VideoRecorder;

import facecheck.InitInfo;

import ui.dialog.CommonDialog;
import ui.dialog.DialogMaker;

import model.ImageInfo;

import java.util.List;

public class FaceDetectActivity extends BaseActivity2 {

    //region fields
    // 屏幕宽度缩放比例，为0时使用默认值
    private float widthScale = 0f;
    // 屏幕高度缩放比例，为0时使用默认值
    private float heightScale = 0f;
    // 当前人脸识别界面的状态
    volatile int state;
    /**
     * Back button container; its clicks go to FaceDetectBackClickListener.
     */
    FrameLayout backLayout;
    // 取景框布局，获取位置信息用于缩放
    private FrameLayout coverageContainer;
    // 用于测量屏幕高度
    View screenHeightView;
    // 顶部提示文字
    TextView hintText;
    // 背景
    View bgView;
    /**
     * Drives the progress view from 0 to 1 over the summed item time; stopAll and onDestroy cancel
     * it.
     */
    private ValueAnimator progressAnimator;
    // 取景框以及其外部的背景
    CoverageMaskView coverageMaskView;
    // 进度视图
    ImageProgressView progressView;
    // 取景框显示
    private CoverageClearView coverageClearView;

    //视频录制相关参数
    boolean resumePending = false;
    private CameraView cameraView;
    /**
     * Camera recorder created in initDetector; it is null until then, and the lifecycle callbacks
     * check for that before using it.
     */
    VideoRecorder faceDetector = null;
    FaceResultCallback resultCallback = null;
    /**
     * Set only after startRecording returns without throwing; onDestroy stops the preview only
     * when it is true.
     */
    volatile boolean recordingStarted = false;
    // 定时器
    private LastElementSelector countDownTimer;

    // 人脸识别
    FaceRecognizeHelper detectSession = null;

    // 打印日志
    private static final String TAG = "人脸识别_动画";

    // 定时任务相关参数
    Handler mainHandler;
    private Handler workHandler;

    /**
     * Info for the open camera, fetched on the first frame and reset to null on every onResume so
     * that it is read again.
     */
    private Camera.CameraInfo cameraInfo = null;

    // 重启识别的定时任务
    Runnable restartRunnable;

    /**
     * Holds the init request's result; its ready flag and item list decide how states 3 and 4
     * proceed.
     */
    InitInfo taskManager;

    //颜色切换动画
    private ObjectAnimator colorAnimator;
    /**
     * Position in resultList during the color sequence; startTasks sets it to -1 so the first
     * showNextColor moves to 0.
     */
    private int index;
    private List resultList;

    private View.OnClickListener permissionAllowListener;
    private View.OnClickListener permissionDenyListener;
    /**
     * Set at the end of initAll; once true, permission results are no longer handled.
     */
    private boolean initDone;

    // 顶部按钮偏移
    int topOffset;
    volatile boolean detecting;
    /**
     * When true, the next onResume asks for camera permission again and runs initAll if permission
     * is granted.
     */
    boolean needPermissionRecheck = false;

    /**
     * Last value returned by getToken, replaced on every call.
     */
    String token;
    private String getToken() {
        token = FileUtil.newTimestampPath();
        return token;
    }
    //endregion

    public FaceDetectActivity() {
        // Only the count-down timer, built with 1000L, and the restart runnable are created here;
        // views, handlers and the camera wait for initAll.
        widthScale = 0f;
        heightScale = 0f;
        resumePending = false;
        faceDetector = null;
        resultCallback = null;
        recordingStarted = false;
        detectSession = null;
        detecting = false;
        countDownTimer = new FaceDetectCountDownTimer(this, 1000L);
        cameraInfo = null;
        needPermissionRecheck = false;
        restartRunnable = new FaceDetectRestartRunnable(this);
    }

    //region 各种初始化

    //页面初始化
    final void initAll() {
        // Order matters: the layout must exist before views are looked up, and handlers must exist
        // before the detect session or any delayed task uses them. initViewModel runs before
        // initDetector so taskManager is set by the time getDetectSession can copy its config.
        setContentView(R.layout.activity_gl_facedetect_face);
        setupWindow();
        initHandlers();
        bindViews();
        setupExtra();
        initViewModel();
        initDetector();
        startTimer();
        //设置完毕
        initDone = true;
    }

    private void startTimer() {
        countDownTimer.start(new FaceDetectTimerCallback(this));
    }

    private void initHandlers() {
        mainHandler = new Handler(Looper.getMainLooper());
        // The work handler uses the shared WorkThread looper, so tasks posted to it keep off the
        // UI thread.
        workHandler = new Handler(WorkThread.getInstance().getLooper());
    }

    //准备开始识别，此时很多东西要被刷新
    private void resetToAimState() {
        // Tracking stays off while the user aims, and startDetecting turns it back on. The restart
        // task is scheduled last and replaces any pending one.
        getDetectSession().setEnableTracking(false);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(getResources().getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_please_aim_at_your_face_and_start_recognizing_your_face_for_light));
        bgView.setBackgroundColor(Color.WHITE);
        coverageClearView.a(true);
        coverageMaskView.setVisibility(View.GONE);
        setHintColor(true);
        scheduleRestartTask();
    }

    //配置摄像头
    private void bindCamera() {
        faceDetector.start(cameraView, true, null);
    }

    //初始化摄像头
    private void initDetector() {
        RecordOptions recordOptions = new RecordOptions();
        recordOptions.prepare(getApplicationContext());
        faceDetector = new VideoRecorder(recordOptions);
        // The camera starts before the frame processor and preview callback are set. The picture
        // listener is added here only if the session already exists; otherwise getDetectSession
        // adds it when it builds the session.
        bindCamera();
        faceDetector.setFrameProcessor(new FaceDetectFrameProcessor(this));
        faceDetector.setCallback(new FaceDetectPreviewCallback(this));
        if (detectSession != null) {
            faceDetector.setPictureListener(detectSession);
        }
    }

    //停止或暂停摄像头
    final void stopDetect() {
       // Errors from stopping the preview are printed and dropped, so stopAll and onDestroy carry
       // on with their remaining steps.
       try {
           faceDetector.stopPreview();
       }catch (Exception ex){
           ex.printStackTrace();
       }
    }

    //视图组件的初始化
    private void bindViews() {
        backLayout = findViewById(R.id.fl_back);
        coverageContainer = findViewById(R.id.fl_coverage);
        screenHeightView = findViewById(R.id.v_measure_screenHeight);
        hintText = findViewById(R.id.tv_hint_light);
        bgView = findViewById(R.id.view_bg);
        coverageMaskView = findViewById(R.id.view_coverage_mask);
        cameraView = findViewById(R.id.camera);
        progressView = findViewById(R.id.ipv_person);
        coverageClearView = findViewById(R.id.view_coverage_clear);
        backLayout.setOnClickListener(new FaceDetectBackClickListener(this));
        screenHeightView.getViewTreeObserver().addOnGlobalLayoutListener(new FaceDetectLayoutListener(this));
    }

    //保持屏幕常亮并设置亮度
    private void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Keeps the screen on with brightness fixed at 0.7 of maximum while this window is shown.
        layoutParams.screenBrightness = 0.7f;
        getWindow().setAttributes(layoutParams);
        addXiaomiFlags();
    }

    //给指定的view设置上边距
    final void adjustTopMargin(View view) {
        // Nothing changes until topOffset is set, and only views inside a RelativeLayout are
        // adjusted; for example, topOffset 40 px gives a top margin of 40 px plus 5 dp in pixels.
        if (topOffset == 0) {
            return;
        }
        if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topOffset + DimensionUtils.dp(5.0F);
        view.setLayoutParams(layoutParams);
    }

    private void setupExtra() {
    }

    //获取人脸识别的辅助类
    final synchronized FaceRecognizeHelper getDetectSession() {
        // Built once under the activity's lock, so concurrent callers share one instance. The new
        // session gets the init config if it has arrived, becomes the recorder's picture listener
        // if the recorder exists, and gets a result listener.
        if (detectSession == null) {
            detectSession = new FaceRecognizeHelper(this, mainHandler, workHandler);
            if (taskManager != null && taskManager.getConfig() != null) {
                detectSession.setConfig(taskManager.getConfig());
            }
            if (faceDetector != null){
                faceDetector.setPictureListener(detectSession);
            }
            detectSession.setResultListener(new FaceDetectResultListener(this));
        }
        return detectSession;
    }
    //endregion

    //region 回调相关
    // 摄像机每帧的处理
    final void onFrame(int textureWidth, int previewHeight, int previewWidth, int textureHeight, boolean frameFlag) {
        // Marks that camera frames have started arriving.
        detecting = true;
        // Camera info is fetched only when none is cached and the camera view reports an id other
        // than -1; a failure leaves it null.
        if (cameraInfo == null && cameraView.U() != -1) {
            try {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraView.U(), cameraInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // && binds tighter than ||, so the image is mirrored when no info is known, or for a front
        // camera not mounted at 90. For example, a front camera at 270 is mirrored, while a front
        // camera at 90 or any back camera is not.
        boolean needMirror = cameraInfo == null || cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraInfo.orientation != 90;
        getDetectSession().setImageSize(previewWidth, previewHeight);
        // The current state, the viewfinder rectangle and the background color are sent with each
        // frame, and the returned code goes to the UI thread.
        int resultCode = getDetectSession().detectFace(textureWidth, previewHeight, previewWidth, textureHeight, needMirror, computeCoverageRect(previewWidth, previewHeight), frameFlag, state, getBackgroundRgb());
        dispatchResultOnUi(resultCode);
    }

    // 计算取景框在屏幕中的相对位置
    private float[] computeCoverageRect(int imageWidth, int imageHeight) {
        float[] rect = new float[4];
        // Returns the viewfinder's left, top, right and bottom in layout pixels divided by the
        // scale factors. With scale 2 on both axes and a container at left 100, top 200, size 600
        // x 800, the result is 50, 100, 350, 500. rect[3] multiplies rect[1] back by scaleY to get
        // the top again before adding the height.
        float scaleX = getWidthScale();
        float scaleY = getHeightScale();
        rect[0] = coverageContainer.getLeft() * 1.0F / scaleX;
        rect[1] = coverageContainer.getTop() * 1.0F / scaleY;
        rect[2] = (coverageContainer.getWidth() + coverageContainer.getLeft()) * 1.0F / scaleX;
        rect[3] = (coverageContainer.getHeight() + rect[1] * scaleY) * 1.0F / scaleY;
        return rect;
    }

    // 在主线程处理识别结果
    private void dispatchResultOnUi(int resultCode) {
        runOnUiThread(new FaceDetectDispatchRunnable(this, resultCode));
    }

    //从当前背景获取RGB颜色
    final ImageInfo getBackgroundRgb() {
        // White is the fallback when the background is not a plain color drawable, for example
        // before any color has been set.
        int bgColor = Color.WHITE;
        Drawable bgDrawable = bgView.getBackground();
        if (bgDrawable instanceof ColorDrawable) {
            bgColor = ((ColorDrawable) bgDrawable).getColor();
        }
        return new ImageInfo(Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
    }
    //endregion

    //region 动画切换

    // 显示一个颜色，延迟后切换到下一个
    private void showColorStep(final ImageInfo item) {
        // A null item skips to the next one. Otherwise the color goes onto the background and the
        // mask, the session's queue starts, and FaceDetectFinishRunnable runs after the item's
        // delay.
        if (item != null) {
            final int color = item.getColor();
            bgView.setBackgroundColor(color);
            if (detectSession != null) {
                detectSession.startQueue();
            }
            coverageMaskView.b(color);
            mainHandler.postDelayed(new FaceDetectFinishRunnable(this), item.delay);
        } else {
            showNextColor();
        }
    }

    //颜色切换逻辑
    final void showNextColor() {
        // Advances only during state 3, so a call that arrives after the state has changed does
        // nothing.
        if (state != 3) {
            return;
        }
        index++;
        // Going past the last item ends the sequence and moves to state 4; with three items, the
        // call that reaches index 3 stops.
        if (index < 0 || index >= resultList.size()) {
            //说明是结束了
            setHintColor(true);
            setState(4);
        } else {
            if (index == 0) {
                showColorStep((ImageInfo) resultList.get(index));
            }else{
                ImageInfo preItem = (ImageInfo) resultList.get(index - 1);
                final ImageInfo item = (ImageInfo) resultList.get(index);
                // A transition is used only when the previous item has a positive duration. It
                // fades from the previous color to this one over that duration, and the end
                // listener receives this item.
                if (preItem != null && preItem.duration > 0L && item != null) {
                    //前一个和后一个都不为null，才可能会有过渡动画
                    Log.d(TAG, "分支1");
                    colorAnimator = ObjectAnimator.ofInt(bgView, "backgroundColor", preItem.getColor(), item.getColor());
                    //颜色渐变
                    colorAnimator.setEvaluator(new ArgbEvaluator());
                    colorAnimator.addListener(new FaceDetectAnimationEndListener(this, item));
                    colorAnimator.addUpdateListener(new FaceDetectBackgroundAnimatorListener(this));
                    //开始动画
                    colorAnimator.setDuration(preItem.duration);
                    Log.d(TAG, "过度动画开始，," + "item=" + preItem.getColor() + "," + preItem.duration);
                    colorAnimator.start();
                } else if (item == null) {
                    Log.d(TAG, "分支3");
                    showNextColor();
                } else {
                    Log.d(TAG, "分支2");
                    showColorStep((ImageInfo) resultList.get(index));
                }
            }
        }
    }

    /**
     * state is written before the switch so that the handlers and onFrame see the new value; a
     * value outside 1 to 5 is only stored.
     */
    final void setState(int newState) {
        state = newState;
        switch (newState) {
            case 1:
                resetToAimState();
                break;
            case 2:
                showLightSoonHint();
                break;
            case 3:
                startDetecting();
                break;
            case 4:
                // If the init result is not ready, a wait tip is scheduled; otherwise a cancelable
                // loading dialog is shown.
                if (!taskManager.isReady()) {
                    showWaitTipDelayed();
                } else {
                    DialogMaker.showLoadingDialog(this, "请等待...", true, false, new FaceDetectCancelListener(this));
                }
                break;
            case 5:
                stopAll();
                break;
        }
    }

    //设置hint文字的颜色
    final void setHintColor(boolean useThemeColor) {
        int textColor;
        if (useThemeColor) {
            textColor = this.getResources().getColor(R.color.gl_facedetect_short_video_face_detect_text_color);
            this.hintText.setTextColor(textColor);
        } else {
            this.hintText.setTextColor(Color.WHITE);
        }
    }

    // 人脸识别阶段的时候的动画启动
    private void startDetecting() {
        hintText.setText("请保持姿势不变");
        hintText.setVisibility(View.VISIBLE);
        // Tracking turns on, then the color sequence and progress start with the total item time;
        // recording starts here only if the init result is ready.
        getDetectSession().setEnableTracking(true);
        startTasks();
        startProgress(sumDuration(taskManager.getItems()));
        if (taskManager.isReady()) {
            startUpload();
        }
    }

    // 开始颜色序列
    private void startTasks() {
        // Resets the mask and progress and shows them; index -1 with the fresh item list lets
        // showNextColor start at item 0.
        coverageMaskView.a(0);
        coverageMaskView.setVisibility(View.VISIBLE);
        progressView.b(0.0F);
        progressView.setVisibility(View.VISIBLE);
        index = -1;
        resultList = taskManager.getItems();
        showNextColor();
    }

    // 提示即将打光
    private void showLightSoonHint() {
        setHintText(getString(R.string.gl_facedetect_serviceshortvideo_face_detect_light_soon));
        // The hint stays for 1000 ms before FaceDetectDelayedHideRunnable runs on the main thread.
        mainHandler.postDelayed(new FaceDetectDelayedHideRunnable(this), 1000);
    }

    final void showWaitTipDelayed() {
        // The wait tip runs on the work thread after 500 ms while a loading message is shown.
        workHandler.postDelayed(new FaceDetectWaitTipRunnable(this), 500);
        DialogMaker.showLoadingMessage(this, "请等待...");
    }

    // 进度条动画
    private void startProgress(final long duration) {
            this.progressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.progressAnimator.addUpdateListener(new FaceDetectProgressAnimatorListener(this));
            this.progressAnimator.setDuration(duration);
            this.progressAnimator.start();

    }

    //endregion

    //region 影像录制
    // 开始录制过程
    private void startUpload() {
        try {
            // Recording gets a fresh value from getToken and the summed item time. If it throws,
            // recordingStarted stays false and the session's start time is not set.
            faceDetector.startRecording(getToken(), 100000, sumDuration(taskManager.getItems()), new CameraReadyListener(this));
            recordingStarted = true;
            if (detectSession != null) {
                detectSession.setStartTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearResultCallback() {
        if (faceDetector != null && resultCallback != null) {
            // The clearing runs on the camera's own queue through postOnCamera, and only when
            // there is a callback to clear.
            faceDetector.postOnCamera(new FaceDetectClearResultRunnable(this));
        }
    }

    private void clearDetectCallback() {
        if (faceDetector != null && detectSession != null) {
            // Same as above for the detect session: it is queued on the camera only when both the
            // recorder and the session exist.
            faceDetector.postOnCamera(new FaceDetectClearDetectRunnable(this));
        }
    }
    //endregion

    //region 页面数据相关

    // 请求初始化配置
    private void initViewModel() {
        // A loading indicator shows while the init request runs; each call makes a new InitInfo,
        // which is how the retry from onActivityResult requests again.
        DialogMaker.showLoading(this);
        taskManager = new InitInfo();
        taskManager.requestInit(new FaceDetectInitCallback(this));
    }

    // 停止所有动画和任务，回到初始状态
    private void stopAll() {
        // removeCallbacksAndMessages(null) drops every pending post, including the restart task
        // and any color step; setState(1) at the end posts the restart task again.
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages((Object) null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages((Object) null);
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        stopDetect();
        clearDetectCallback();
        setState(1);
    }

    //根据识别结果更新提示文字
    final void showTip(int tipCode) {
        // Ignored once the activity is finishing, before views are bound, and outside state 1;
        // codes without a case leave the hint unchanged.
        if (isFinishing()) {
            return;
        }
        Resources resources;
        if (hintText == null) {
            return;
        }
        if (state == 1) {
            switch (tipCode) {
                case 1:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_1));
                    return;
                case 2:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_2));
                    return;
                case 3:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_3));
                    return;
                case 4:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_4));
                    return;
                case 5:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_5));
                    return;
                case 6:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_6));
                    return;
                case 15:
                case 10:
                    // Codes 10 and 15 share a hint whose wording depends on whether the session's
                    // current face action is 0.
                    if (getDetectSession().getCurrentFaceAction() == 0) {
                        resources = getResources();
                        setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_10));
                    } else {
                        resources = getResources();
                        setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_10_mouse));
                    }

                    return;
                case 30:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_30));
                    return;
                case 60:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_60));
                    return;
                case 70:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_70));
                    break;
                case 80:
                    resources = getResources();
                    setHintText(resources.getString(R.string.gl_facedetect_serviceshortvideo_face_detect_activity_tips_80));
                    break;
            }

        }
    }

    //endregion


    //region 权限相关

    //有权限时开始初始化
    public void checkAndInit() {
        // initAll runs here only when requestCameraPermission returns true; otherwise the allow
        // and deny listeners take over.
        if (PermissionUtils.requestCameraPermission(this, false, permissionAllowListener, permissionDenyListener)) {
            initAll();
        }
    }

    //首次权限检查
    public void checkCameraPermission() {
        boolean hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);
        SharedPreferences sharedPreferences = getSharedPreferences("gl_face_detect_sdk", Context.MODE_PRIVATE);
        // When this stored flag is true, the explanation dialog is skipped and the permission
        // request goes ahead directly.
        boolean hasCheck = sharedPreferences.getBoolean("gl_face_detect_sdk_has_check_camera", false);
        if (hasPermission || hasCheck) {
            checkAndInit();
        } else {
            CommonDialog cameraRequestDialog = new CommonDialog(this);
            String cameraPermissionDesc = GLFaceDetectProfile.getCameraPermissionDesc();
            // Falls back to a built-in explanation when the profile gives none.
            if (cameraPermissionDesc == null || cameraPermissionDesc.isEmpty()) {
                cameraPermissionDesc = "人脸识别、扫码、问题反馈及其他上传材料功能需要使用相机权限";
            }
            cameraRequestDialog.setTitle("权限使用说明");
            cameraRequestDialog.setContent(cameraPermissionDesc);
            cameraRequestDialog.setLeftButton("不同意", new FaceDetectDenyClickListener(this, cameraRequestDialog));
            cameraRequestDialog.setRightButtonDefault("同意", new FaceDetectAllowClickListener(this, cameraRequestDialog));
            // The dialog can't be closed with back or an outside touch, so one of the two buttons
            // must be chosen.
            cameraRequestDialog.setCancelable(false);
            cameraRequestDialog.setCanceledOnTouchOutside(false);
            cameraRequestDialog.show();
        }
    }

    public long sumDuration(List list) {
        long duration = 0;
        // Adds the delay and duration of each non-null item, and a null list gives 0. For example,
        // items with delay 500 and duration 300, and with delay 1000 and duration 0, give 1800.
        if (list == null) {
            return duration;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageInfo temp = (ImageInfo) list.get(i);
            if (temp != null) {
                duration = duration + temp.delay + temp.duration;
            }
        }
        return duration;
    }

    //endregion

    //region 基础方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1000 means retry: request 100 goes back to aiming and 101 repeats the init request,
        // while a -1000 with any other request code does nothing. Any other result is passed back
        // to the caller and this screen finishes.
        if (resultCode == -1000) {
            if (requestCode == 100) {
                setState(1);
            } else if (requestCode == 101) {
                initViewModel();
            }
        } else {
            this.setResult(resultCode, data);
            this.finish();
        }

    }

    //启动
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are created once and reused for every permission request.
        if (permissionAllowListener == null) {
            permissionAllowListener = new FaceDetectAllowListener(this);
        }
        if (permissionDenyListener == null) {
            permissionDenyListener = new FaceDetectDenyListener(this);
        }
        checkCameraPermission();
    }

    //结束
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogMaker.dismissLoading();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages((Object) null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages((Object) null);
        }
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        countDownTimer.cancel();
        if (faceDetector != null) {
            try {
                // The preview is stopped only if recording began, and the recorder is closed here
                // only if onPause has not already closed it; the cleanup runnable is then queued
                // on the camera.
                if (recordingStarted){
                    stopDetect();
                }
                if (!resumePending){
                    faceDetector.close();
                }
                faceDetector.postOnCamera(new FaceDetectCleanupRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //退后
    @Override
    protected void onPause() {
        super.onPause();
        if (faceDetector != null) {
            try {
                // Closes the camera and detaches callbacks; resumePending makes onResume restart
                // from state 1 and stops onDestroy from closing again.
                faceDetector.close();
                clearResultCallback();
                clearDetectCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resumePending = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handled only while initAll has not finished and the activity is neither
        // finishing nor destroyed, with FaceDetectPermissionRetryRunnable passed for a retry.
        boolean hasResume = isDestroyed();
        if (!initDone && !isFinishing() && !hasResume) {
            PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults, new FaceDetectPermissionRetryRunnable(this), true, permissionAllowListener, permissionDenyListener);
        }
    }

    //重启
    @Override
    protected void onResume() {
        super.onResume();
        if (faceDetector != null) {
            // The preview restarts whenever a recorder exists, including the first resume after
            // initAll.
            faceDetector.startPreview();
        }
        // 恢复继续
        if (faceDetector != null && resumePending) {
            resumePending = false;
            setState(1);
        }
        if (needPermissionRecheck) {
            needPermissionRecheck = false;
            if (PermissionUtils.requestCameraPermission(this, false, permissionAllowListener, permissionDenyListener)) {
                initAll();
            }
        }
        // Cleared so that the next frame reads the camera's facing and orientation again.
        cameraInfo = null;
    }

    //endregion

    //region 各种杂活
    public void setHintText(String text) {
        hintText.setText(text);
    }

    public void scheduleRestartTask() {
        // Any pending restart is removed first, so only one is queued. The delay is the session's
        // getFps value times 1000 ms, or 30 times 1000 when there is no session: 30000 ms.
        mainHandler.removeCallbacks(restartRunnable);
        int fps = detectSession != null ? detectSession.getFps() : 30;
        Logger.infoFormat("FaceDetectLog", "FaceDetectActivity restartTask post=%s", fps);
        mainHandler.postDelayed(restartRunnable, fps * 1000);
    }

    private float getWidthScale() {
        // A zero scale means unset and gives the DimensionUtils default.
        if (widthScale == 0f) {
            return DimensionUtils.DEFAULT_WIDTH_SCALE;
        } else {
            return widthScale;
        }
    }

    private float getHeightScale() {
        if (heightScale == 0f) {
            return DimensionUtils.DEFAULT_HEIGHT_SCALE;
        } else {
            return heightScale;
        }
    }

    // 小米系统额外的窗口标志
    private void addXiaomiFlags() {
        try {
            String MANUFACTURER = Build.MANUFACTURER;
            // Applies only to one manufacturer, matched without regard to case. The hidden
            // addExtraFlags is called by reflection, and any failure is logged and ignored.
            boolean isXiaomi = (!TextUtils.isEmpty(MANUFACTURER)) && (MANUFACTURER.equalsIgnoreCase("Xiaomi"));
            if (isXiaomi) {
                Window.class.getMethod("addExtraFlags", int.class).invoke(getWindow(), 0x00000400 | 0x00000200 | 0x00000100);
            }
        } catch (Exception e) {
            DLog.d("FaceDetectActivity", "addExtraFlags not found.");
        }
    }
    //endregion

}
