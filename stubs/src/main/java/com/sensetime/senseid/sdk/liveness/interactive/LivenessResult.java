package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;

/** Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): the result code, the signed detection data and the verified frames. */
public class LivenessResult {
    private final ResultCode resultCode;
    private final SignedObject protobufData;
    private final List<VerifiedFrame> frameList;

    public LivenessResult(ResultCode resultCode, SignedObject protobufData, List<VerifiedFrame> frameList) {
        this.resultCode = resultCode;
        this.protobufData = protobufData;
        this.frameList = frameList;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public SignedObject getProtobufData() {
        return protobufData;
    }

    public List<VerifiedFrame> getFrameList() {
        return frameList;
    }
}
