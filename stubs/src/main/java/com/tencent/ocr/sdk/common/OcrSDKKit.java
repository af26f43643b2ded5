package com.tencent.ocr.sdk.common;

/**
 * Stand-in for Tencent Cloud's OCR SDK (a vendor AAR, not on Maven Central). The SDK is not
 * packaged here: loading the class fails, as the callers' presence check expects of a missing SDK.
 */
public final class OcrSDKKit {
    public static final int a_4;

    static {
        if (Boolean.TRUE) {
            throw new UnsupportedOperationException("Tencent OCR SDK is not available");
        }
        a_4 = 0;
    }

    private OcrSDKKit() {
    }
}
