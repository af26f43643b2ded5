package com.sensetime.senseid.sdk.ocr.common.type;

/** Stand-in for the SenseTime SenseID ID-card OCR SDK (a vendor AAR, not on Maven Central): the result of a scan. */
public enum ResultCode {
    OK,
    /** the recognition engine (native models and licence) is not available on this machine */
    STID_E_CAPABILITY_NOT_SUPPORTED
}
