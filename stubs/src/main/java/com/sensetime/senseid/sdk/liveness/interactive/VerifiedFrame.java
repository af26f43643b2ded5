package com.sensetime.senseid.sdk.liveness.interactive;

/** Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): one verified camera frame. */
public class VerifiedFrame {
    private final SignedObject image;

    public VerifiedFrame(SignedObject image) {
        this.image = image;
    }

    public SignedObject getImage() {
        return image;
    }
}
