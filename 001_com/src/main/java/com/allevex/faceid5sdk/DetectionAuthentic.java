/*
 * Starts capture screens and passes their results to one ResultListener. getInstance keeps a
 * single shared instance. Each launch method starts an activity through the given context, passes
 * its options as intent extras, and logs the error instead of throwing if the start fails. Each
 * result callback forwards to the listener when one is set and then clears the shared instance, so
 * the next getInstance call builds a new instance with the listener supplied at that time.
 */
package com.allevex.faceid5sdk;

import android.content.Context;
import android.content.Intent;

import com.allevex.faceid5sdk.listener.ResultListener;
import com.oliveapp.libcommon.utility.LogUtil;
import com.oliveapp.libimagecapture.datatype.DetectedRect;
import com.oliveapp.liveness.sample.SettingActivity;

public class DetectionAuthentic {

    public static final String TAG = "DetectionAuthentic";

    /**
     * Shared instance; release resets it to null after every result callback.
     */
    private static DetectionAuthentic detectionAuthentic;
    public DetectionAuthentic(ResultListener resultListener, Context context) {
        this.resultListener = resultListener;
    }

    /**
     * The arguments are used only when no instance exists; while one exists, later arguments are
     * ignored and the first listener keeps getting results.
     */
    public static synchronized DetectionAuthentic getInstance(Context context, ResultListener resultListener) {
        if (detectionAuthentic == null) {
            detectionAuthentic = new DetectionAuthentic(resultListener, context);
        }
        return detectionAuthentic;
    }

    private void release() {
        // Clears only the static reference; this object keeps its listener, so callbacks made on
        // it still forward.
        detectionAuthentic = null;
    }

    /**
     * 系统设置
     * @param context
     */
    public void autenticateToSetting(final Context context) {
        try {
            // Any exception from starting the activity, such as ActivityNotFoundException, is
            // caught below and logged with the tag instead of reaching the caller.
            Intent settingIntent = new Intent(context, SettingActivity.class);
            context.startActivity(settingIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "无法开始设置...", e);
        }
    }

    /**
     * 单张身份证拍摄
     * @param context
     * @param captureMode
     */
    public  void autenticateToShotIdCard(final Context context, int captureMode) {
        try {
            Intent itnet = new Intent(context, SampleImageCaptureActivity.class);
            itnet.putExtra("capture_mode", captureMode);
            context.startActivity(itnet);
        }catch (Exception e) {
            LogUtil.e(TAG, "无法开始证件拍摄...", e);
        }
    }

    /**
     * 自动拍摄身份证正反面
     * @param context
     * @param captureMode
     */
    public void autenticateToCaptureIdCard(final Context context, int captureMode, int card_type) {
        // Delegates with a null hint, so the hint extra is stored as null.
        autenticateToCaptureIdCard(context, captureMode, card_type, null);
    }

    public static final String EXTRA_CAPTURE_MODE = "CAPTURE_MODE_MIXED";
    public static final String EXTRA_CARD_TYPE = "CARD_TYPE_FRONT";
    public static final String EXTRA_DURATION_TIME = "duration_time";

    public static final int CARD_TYPE_FRONT = 272;
    public static final int CARD_TYPE_BACK = 273;

    /**
     * Some of these constants share values (0x00 and 0x01 each appear twice), so the same int
     * means different things depending on which mode set it is read against.
     */
    public static final int CAPTURE_MODE_IDCARD_FRONT = 0x00;
    public static final int CAPTURE_MODE_IDCARD_BACK = 0x01;
    public static final int CAPTURE_MODE_SELFIE = 0x02;
    public static final int CAPTURE_MODE_BACK_CAMERA = 0x03;	//	后置像头模式
    public static final int CAPTURE_MODE_AUTO = 0x00;
    public static final int CAPTURE_MODE_MANUAL = 0x01;
    public static final int CAPTURE_MODE_MIXED = 0x10;		//	混合模式

    /**
     * 自动拍摄身份证正反面
     * @param context
     * @param captureMode
     * @param hint
     */
    public void autenticateToCaptureIdCard(final Context context, int captureMode, int card_type, CharSequence hint) {
        try {
            Intent itnet = new Intent(context, SampleIdcardCaptorMainActivity.class);
            itnet.putExtra("capture_mode", captureMode);
            itnet.putExtra("card_type", card_type);
            // hint may be null, as the shorter overload passes.
            itnet.putExtra("hint", hint);
            context.startActivity(itnet);
        }catch (Exception e) {
            LogUtil.e(TAG, "无法开始证件自动捕获...", e);
        }
    }

    /**
     * 采集人脸图片
     * @param context
     * @param totalActions
     * @param timeoutMs
     */
    public void autenticateToCaptureAction(final Context context, int totalActions, int timeoutMs) {
        try {
            Intent intent = new Intent(context, SampleLivenessActivity.class);
            intent.putExtra("TotalActions", totalActions);
            intent.putExtra("TimeoutMs", timeoutMs);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "无法开始活体检测...", e);
        }
    }

    /**
     * 返回正反面图片
     * @param idcard_image_be_packed
     * @param detected_rect
     */
    public void onIdImageCaptured(byte []idcard_image_be_packed, DetectedRect detected_rect) {
        if (resultListener != null) {
            resultListener.onIDCardImageCaptured(idcard_image_be_packed, detected_rect);
        }
        // Released even when no listener is set, so a later getInstance call always creates a
        // fresh instance.
        this.release();
    }

    /**
     * 返回人脸图片
     * @param image_be_packed
     */
    public void onActionImageCaptured(byte image_be_packed[]) {
        if (resultListener != null) {
            resultListener.onFaceImageCaptured(image_be_packed);
        }
        this.release();
    }

    /**
     * 返回自动捕获证件
     * @param image_be_packed
     */
    public void onIdcardAutoCaptured(final byte[] image_be_packed) {
        if (resultListener != null) {
            resultListener.onIDCardAutoCaptured(image_be_packed);
        }
        this.release();
    }

    /**
     * SDK使用失败
     * @param errCode
     * @param errMsg
     */
    public void onSDKUsingFail(String errCode, String errMsg) {
        if (resultListener != null) {
            resultListener.onSDKUsingFail(errCode, errMsg);
        }
        this.release();
    }

    /**
     * Set once in the constructor and may be null; every callback checks it before forwarding.
     */
    private ResultListener resultListener;
}
