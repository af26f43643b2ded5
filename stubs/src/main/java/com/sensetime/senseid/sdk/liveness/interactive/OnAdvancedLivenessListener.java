package com.sensetime.senseid.sdk.liveness.interactive;

/** Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): the detection's progress and result. */
public interface OnAdvancedLivenessListener {
    void onInitialized();

    void onStatusUpdate(int status, FaceOcclusion occlusion, int position, int light);

    void onAligned();

    void onMotionSet(int id, int param);

    void onOnlineCheckBegin();

    void onSuccess(LivenessResult result, CloudInfo cloudInfo);

    void onFailure(LivenessResult result, CloudInfo cloudInfo);
}
