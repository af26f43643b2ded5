package com.netease.glfacedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import com.netease.glfacedetect.R;
import com.netease.glfacedetect.http.HttpUtils;
import com.netease.glfacedetect.http.result.GLResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The face-detect upload page, started as the detection page starts it, and through it the pages'
 * base BaseActivity2: the page draws under a transparent status bar; the face service's refusal
 * of the check (804) opens the result page with the service's code and message, as a step of the
 * process. The face service is outside (its SDK a stand-in here), so its answer is handed to the
 * page's own callback as the service's JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class LoopUploadActivityTest {

    private LoopUploadActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoopUploadActivity.start(host, "tok", null, null, 100);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LoopUploadActivity.class, started).setup().get();
    }

    @Test
    public void givingUpTheUploadClosesTheScreen() {
        LoopUploadActivity activity = open();
        activity.findViewById(R.id.tv_give_up).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_right).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continuingTheUploadKeepsTheScreen() {
        LoopUploadActivity activity = open();
        activity.findViewById(R.id.fl_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(activity.isUploadCancelled);
    }

    @Test
    public void theServicesRefusalOpensTheResultPage() {
        LoopUploadActivity page = open();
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
