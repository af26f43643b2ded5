/*
 * Drives the ID card result page as page 1 of a scan, with a host callback that records each
 * data-collection event as "key/subKey". After setup and one drain of the main looper, tapping the
 * rephotograph button must start the ID card scan activity again. That intent must carry the same
 * OCR model and licence paths the result page was opened with, and the recorded events must
 * include "idenOCR/enter". The callback sits in the static OcrKitHost, so tearDown clears it for
 * the tests that follow.
 */
package com.netease.epay.brick.ocrkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.netease.epay.brick.ocrkit.id.IdCardActivity;
import com.netease.epay.brick.ocrkit.id.IdCardResultActivity;
import com.netease.epay.brick.ocrkit.model.IdCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import callback.OcrCallback;
import support.OcrKitHost;

/** The card scan base BaseCardActivity, through the ID card result page: its events reach the host, and a rescan keeps the OCR model and licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BaseCardActivityTest {
    /**
     * Filled only by dataCollect, which joins key and subKey with a slash, so the page's entry
     * event arrives as "idenOCR/enter".
     */
    private final List<String> collected = new ArrayList<>();

    @After
    public void tearDown() {
        // OcrKitHost holds the callback statically; left in place, it would send a later test's
        // events into this instance's list.
        OcrKitHost.setCallback(null);
    }

    @Test
    public void aRescanKeepsTheModelAndLicenceAndThePagesEventsReachTheHost() {
        OcrKitHost.setCallback(new OcrCallback() {
            @Override
            public void call(Context context, String url, Map params) {
            }

            @Override
            public void dataCollect(String key, String subKey, String result, Map data) {
                collected.add(key + "/" + subKey);
            }

            @Override
            public void onResult(int code, IdCard idCard) {
            }
        });
        // The rescan intent is compared with these exact model and licence strings, so any change
        // here must be made in both places.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), IdCardResultActivity.class)
                .putExtra("extra_ocr_scan_page", 1).putExtra("extra_name", "Li Lei")
                .putExtra("extra_ocr_model_path", "/models/ocr.model").putExtra("extra_ocr_lic_path", "/models/ocr.lic");
        IdCardResultActivity page = Robolectric.buildActivity(IdCardResultActivity.class, front).setup().get();
        // Runs the work queued on the main looper during setup, so it has finished before the
        // click.
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.btnRephotograph).performClick();

        // getNextStartedActivity removes the intent from Robolectric's queue; if nothing was
        // started it returns null and getComponent below throws.
        Intent rescan = shadowOf(page).getNextStartedActivity();
        assertEquals(IdCardActivity.class.getName(), rescan.getComponent().getClassName());
        assertEquals("/models/ocr.model", rescan.getStringExtra("extra_ocr_model_path"));
        assertEquals("/models/ocr.lic", rescan.getStringExtra("extra_ocr_lic_path"));
        assertTrue(collected.contains("idenOCR/enter"));
    }
}
