/*
 * Follows the face flow from the start page into the liveness page under Robolectric, with
 * permissions granted so that Next goes straight on. The liveness page is built from the intent
 * the start page queued and cannot start its engine here. The end reported to the host must carry
 * code 2001, and both the liveness page and the start page must be finishing.
 */
package com.netease.epay.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.netease.epay.sdk.face.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FaceRecognizeGZTActivityTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    @After
    public void tearDown() {
        // ends a face session a test left open (code 2000 is ignored by its listener)
        DetectionAuthentic.getInstance(RuntimeEnvironment.getApplication(), null).onSDKUsingFail("", "2000");
    }

    @Test
    public void withoutACameraTheLivenessPageFailsToStartAndEndsTheFaceWithTheEnginesCode() throws Exception {
        // Granted up front, so Next starts the liveness page without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pay.helper().verifyFace(pay.host, "{}", "enc-user");
        FaceBeginGZTActivity begin = pay.open(FaceBeginGZTActivity.class);
        begin.findViewById(R.id.btnNext).performClick();
        Await.until(() -> shadowOf(begin).peekNextStartedActivity() != null);
        Intent liveness = shadowOf(begin).getNextStartedActivity();

        // Building from the queued intent gives the page the extras the start page chose.
        FaceRecognizeGZTActivity page = Robolectric.buildActivity(FaceRecognizeGZTActivity.class, liveness).setup().get();

        assertEquals("2001", pay.events.get(0).code);
        assertTrue(page.isFinishing());
        // The failure also closes the start page left underneath.
        assertTrue(begin.isFinishing());
    }
}
