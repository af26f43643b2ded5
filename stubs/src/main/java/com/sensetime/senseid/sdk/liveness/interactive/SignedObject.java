package com.sensetime.senseid.sdk.liveness.interactive;

/** Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): signed bytes of a result. */
public class SignedObject {
    private final byte[] content;
    private final String signature;

    public SignedObject(byte[] content, String signature) {
        this.content = content;
        this.signature = signature;
    }

    public byte[] getContent() {
        return content;
    }

    public String getSignature() {
        return signature;
    }
}
