package com.sensetime.senseid.sdk.liveness.interactive.common.type;

/** Stand-in for the SenseTime SenseID interactive-liveness SDK (a vendor AAR, not on Maven Central): the result of a detection. */
public enum ResultCode {
    OK,
    /** the detection engine (native models and licence) is not available on this machine */
    STID_E_CAPABILITY_NOT_SUPPORTED
}
