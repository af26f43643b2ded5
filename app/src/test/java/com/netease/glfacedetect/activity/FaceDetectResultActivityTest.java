/*
 * Checks how the result screen turns a server code into the result code it hands back on back
 * press. resultCodeOnBack starts the screen through its own start method with result type 3 and
 * the given server code, builds it from the intent started on the host, presses back, checks it
 * finishes and returns the result code set on the activity.
 */
package com.netease.glfacedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectResultActivityTest {

    /** Opens the result screen the way the SDK's screens do and presses back. */
    private int resultCodeOnBack(int serverCode) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started for result, so the intent is read back from the host's
        // started-for-result record.
        FaceDetectResultActivity.start(host, 3, serverCode, "", false, 1);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        FaceDetectResultActivity activity =
                Robolectric.buildActivity(FaceDetectResultActivity.class, started).setup().get();
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void backHandsTheMappedServerCodeToTheCaller() {
        // Server code 804 is expected to come back as 1301.
        assertEquals(1301, resultCodeOnBack(804));
    }

    @Test
    public void serverCodesMapToTheirResultCodes() {
        assertEquals(1302, resultCodeOnBack(925));
        assertEquals(1303, resultCodeOnBack(806));
        assertEquals(1304, resultCodeOnBack(444));
        assertEquals(1402, resultCodeOnBack(1402));
        // 1402 passes through unchanged, while 777, not among the other codes here, gives 1500.
        assertEquals(1500, resultCodeOnBack(777));
    }
}
