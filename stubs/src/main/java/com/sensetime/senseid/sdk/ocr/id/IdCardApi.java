package com.sensetime.senseid.sdk.ocr.id;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * Stand-in for the SenseTime SenseID ID-card OCR SDK (a vendor AAR, not on Maven Central): a recognition engine
 * with native models that cannot run here. Initialising reports, on the main thread, an error with
 * STID_E_CAPABILITY_NOT_SUPPORTED; options and frames are then ignored.
 */
public final class IdCardApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IdCardApi() {
    }

    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            final OnIdCardScanListener listener) {
        MAIN.post(() -> listener.onError(null, ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED));
    }

    public static void setScanOptions(int recognizeMode, float ratioMin, float ratioMax) {
    }

    public static void inputScanImage(Context context, byte[] image, Camera.Size previewSize, Rect scanRect,
                                      int orientation) {
    }
}
