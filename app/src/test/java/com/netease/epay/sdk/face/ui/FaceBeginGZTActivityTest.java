/*
 * Opens the face liveness start page through the EpaySession rule's helper and checks what its
 * Next button does with and without camera permission. With camera and storage granted, Next
 * starts the liveness page with two actions and a 10000 ms timeout. With nothing granted, Next
 * asks for permissions, and answering with two denials ends the face with code -201 and finishes
 * the page. tearDown closes any face session the DetectionAuthentic instance still holds.
 */
package com.netease.epay.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.netease.epay.sdk.face.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FaceBeginGZTActivityTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    @After
    public void tearDown() {
        // ends a face session a test left open (code 2000 is ignored by its listener)
        DetectionAuthentic.getInstance(RuntimeEnvironment.getApplication(), null).onSDKUsingFail("", "2000");
    }

    /** The app's face verification (EpayHelper.verifyFace) opens the liveness start page. */
    private FaceBeginGZTActivity open() {
        pay.helper().verifyFace(pay.host, "{}", "enc-user");
        return pay.open(FaceBeginGZTActivity.class);
    }

    private void clickNextAndWait(FaceBeginGZTActivity page) throws InterruptedException {
        page.findViewById(R.id.btnNext).performClick();
        // Waits up to 750 rounds of 20 ms, about 15 s, for a recorded permission request, draining
        // the main looper each round. It returns either way, so a request that never comes shows
        // up as a NullPointerException where the request is read.
        for (int i = 0; i < 750 && shadowOf(page).getLastRequestedPermission() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void nextWithCameraGrantedStartsTheLivenessPageWithTwoActionsInTenSeconds() throws Exception {
        // Granted before the page opens, so Next needs no permission request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceBeginGZTActivity page = open();

        page.findViewById(R.id.btnNext).performClick();
        // The start is awaited rather than checked at once; peek leaves the intent in the queue
        // for getNextStartedActivity.
        Await.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent liveness = shadowOf(page).getNextStartedActivity();

        assertEquals(FaceRecognizeGZTActivity.class.getName(), liveness.getComponent().getClassName());
        assertEquals(2, liveness.getIntExtra("TotalActions", 0));
        assertEquals(10000, liveness.getIntExtra("TimeoutMs", 0));
    }

    @Test
    public void aDeniedCameraEndsTheFaceWithMinus201() throws Exception {
        FaceBeginGZTActivity page = open();
        clickNextAndWait(page);
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;

        // Robolectric shows no dialog, so the answer is delivered by hand with the request code
        // and permissions the page asked for, all denied.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // pay.events is the rule's record of ends; the first must carry -201.
        assertEquals("-201", pay.events.get(0).code);
        assertTrue(page.isFinishing());
    }
}
