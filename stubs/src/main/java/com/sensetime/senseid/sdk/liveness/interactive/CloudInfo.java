package com.sensetime.senseid.sdk.liveness.interactive;

/** Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): the id of the online check's request. */
public class CloudInfo {
    private final String requestId;

    public CloudInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
