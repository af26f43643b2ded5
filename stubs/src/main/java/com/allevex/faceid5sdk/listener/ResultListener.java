package com.allevex.faceid5sdk.listener;

import com.oliveapp.libimagecapture.datatype.DetectedRect;

/** Stand-in for the face-id SDK's result callback (the SDK can't be had here): the calls DetectionAuthentic makes. */
public interface ResultListener {
    void onIDCardImageCaptured(byte[] image, DetectedRect rect);

    void onFaceImageCaptured(byte[] image);

    void onIDCardAutoCaptured(byte[] image);

    void onSDKUsingFail(String errCode, String errMsg);
}
