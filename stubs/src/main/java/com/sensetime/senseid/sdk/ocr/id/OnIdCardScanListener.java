package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/** Stand-in for the SenseTime SenseID ID-card OCR SDK (a vendor AAR, not on Maven Central): what a scan reports. */
public interface OnIdCardScanListener {
    void onOnlineCheckBegin();

    void onError(String requestId, ResultCode resultCode);

    void onOneSideSuccess(IdCardInfo idCardInfo);

    void onSuccess(String requestId, IdCardInfo idCardInfo);
}
