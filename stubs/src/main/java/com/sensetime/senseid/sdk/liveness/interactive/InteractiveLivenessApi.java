package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.Collections;

/**
 * Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): a face engine with native models that cannot run here. Initialising reports, on the main
 * thread, a failure with STID_E_CAPABILITY_NOT_SUPPORTED; starting and stopping then do nothing.
 */
public final class InteractiveLivenessApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private InteractiveLivenessApi() {
    }

    public static void init(Context context, String licenseFileName, String detectionModelFileName,
                            String alignmentModelFileName, String qualityModelFileName,
                            String frameSelectorModelFileName, final OnAdvancedLivenessListener listener) {
        MAIN.post(() -> listener.onFailure(new LivenessResult(ResultCode.STID_E_CAPABILITY_NOT_SUPPORTED, null,
                Collections.<VerifiedFrame>emptyList()), null));
    }

    /** No detection runs here, so there is nothing to time out. */
    public static void setDetectTimeout(int seconds) {
    }

    public static void start(int[] sequences, int difficulty) {
    }

    public static void stop() {
    }
}
