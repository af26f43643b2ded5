package com.netease.glfacedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.GLResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The face-detect pages' base, through the upload page (started as the detection page starts it):
 * the page draws under a transparent status bar, and the face service's refusal of the check
 * (804) opens the result page with the service's code and message, as a step of the process.
 * The face service is outside (its SDK a stand-in here), so its answer is handed to the page's
 * own callback as the service's JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BaseActivity2Test {
    @Test
    public void theServicesRefusalOpensTheResultPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoopUploadActivity.start(host, "tok", null, null, 100);
        LoopUploadActivity page = Robolectric.buildActivity(LoopUploadActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(Color.TRANSPARENT, page.getWindow().getStatusBarColor());

        new LoopUploadQueryCallback(page).onResult(HttpUtils.transform(new GLResp("{\"code\":804,\"msg\":\"检测超时\"}"), s -> Boolean.TRUE));

        ShadowActivity.IntentForResult result = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FaceDetectResultActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals(1, result.requestCode);
        assertEquals(3, result.intent.getIntExtra("result_type", 0));
        assertEquals(804, result.intent.getIntExtra("code", 0));
        assertEquals("检测超时", result.intent.getStringExtra("result_tip"));
        assertTrue(result.intent.getBooleanExtra("is_on_process", false));
    }
}
