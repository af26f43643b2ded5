package com.netease.glfacedetect.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.netease.glfacedetect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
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
}
