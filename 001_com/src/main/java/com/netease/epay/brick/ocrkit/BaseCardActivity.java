/*
 * Base scan activity that carries the OCR model and license paths from its launching intent and
 * forwards scan reports to the host callback. onCreate reads the display mode and both paths.
 * putCommonExtras writes the paths under the same keys, so the next page's onCreate picks them up.
 * Reports and data collection are skipped when OcrKitHost has no callback.
 */
package com.netease.epay.brick.ocrkit;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import support.OcrKitHost;
import support.ScreenHelper;

import callback.OcrCallback;

public class BaseCardActivity extends FragmentActivity {
    protected int displayMode;

    /**
     * Null when the launching intent lacks the matching extra.
     */
    protected String ocrLicensePath;
    protected String ocrModelPath;

    /**
     * Sends scanType and stRequestId as a map to the callback's call method under the name
     * st_ocr_addbill.data.
     */
    protected void reportBill(String stRequestId, String scanType) {
        if (OcrKitHost.getCallback() != null) {
            Map map = new HashMap<>();
            map.put("scanType", scanType);
            map.put("stRequestId", stRequestId);
            OcrKitHost.getCallback().call(this, "st_ocr_addbill.data", map);
        }
    }

    public void collectData(String key, String subKey, String result, Map scanMap) {
        OcrCallback collector = OcrKitHost.getCallback();
        if (collector != null) {
            collector.dataCollect(key, subKey, result, scanMap);
        }
    }

    /**
     * Maps tag, action and activityId onto collectData's key, subKey and result, in that order.
     */
    public void trackEvent(String tag, String action, String activityId, Map data) {
        collectData(tag, action, activityId, data);
    }

    /** Bills a finished scan; the side read is collected with it. */
    protected void reportScanResult(String stRequestId, String scanType, String side) {
        reportBill(stRequestId, scanType);
        collectData("ocrScanResult", scanType, side, null);
    }

    /** Hands the model and license paths on to the next scan page. */
    public void putCommonExtras(Intent intent) {
        intent.putExtra("extra_ocr_model_path", ocrModelPath);
        intent.putExtra("extra_ocr_lic_path", ocrLicensePath);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMode = ScreenHelper.getDisplayMode(this);

        if (getIntent() != null) {
            ocrModelPath = getIntent().getStringExtra("extra_ocr_model_path");
            ocrLicensePath = getIntent().getStringExtra("extra_ocr_lic_path");
        }
    }
}
