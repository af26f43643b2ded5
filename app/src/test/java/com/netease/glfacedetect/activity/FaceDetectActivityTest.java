package com.netease.glfacedetect.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.netease.glfacedetect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import run.Views;

/**
 * The face capture, opened as the SDK's entry opens it once the identity check passes: without the
 * camera permission it first explains why it needs the camera, and agreeing asks the system for
 * it. (The capture itself, the colour flashes and the recording, needs a device camera.)
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

    @Test
    public void agreeingToTheCameraExplanationAsksForTheCamera() {
        FaceDetectActivity page = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(Views.texts(explanation.getWindow().getDecorView()).contains("需要使用相机权限"));

        explanation.findViewById(R.id.layout_right).performClick();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
    }
}
