package com.allevex.faceid5sdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

/**
 * Stand-in for the face-id SDK's liveness page (its camera and liveness engine can't be had here;
 * it sits beside DetectionAuthentic, whose session it reports to). Starting the engine fails at
 * once, so the page reports an SDK failure (code "2001") to the session's listener and closes.
 */
public class LivenessMainTestActivity extends FragmentActivity {
    /** The face session started by the caller (DetectionAuthentic.getInstance). */
    protected DetectionAuthentic b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = DetectionAuthentic.getInstance(this, null);
        startEngine();
    }

    private void startEngine() {
        onInitializeFail(new IllegalStateException("no camera"));
    }

    public void onInitializeSucc() {
    }

    public void onInitializeFail(Throwable err) {
        b.onSDKUsingFail(err.getMessage(), "2001");
        finish();
    }

    /** Starts the detection once the engine is up. */
    protected void a() {
    }

    /** The packed frames of the last detection; none without an engine. */
    protected LivenessDetectionFrames b() {
        return null;
    }

    public void restartDetection() {
        startEngine();
    }

    public void onLivenessSuccess(OliveappFaceInfo oliveappFaceInfo) {
    }

    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo oliveappFaceInfo) {
    }

    public void onLivenessFail(int reason, LivenessDetectionFrames frames) {
        b.onSDKUsingFail("活体检测失败", String.valueOf(reason));
        finish();
    }
}
