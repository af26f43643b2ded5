/*
 * Checks GLFaceDetectSDK.start after init on the application context. With a token it opens
 * SDKEntryActivity for result using the caller's request code, and without a token it opens
 * nothing.
 */
package com.netease.glfacedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.netease.glfacedetect.activity.SDKEntryActivity;
import com.netease.glfacedetect.bean.FaceDetectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GLFaceDetectSDKTest {

    @Test
    public void startAfterInitOpensTheEntryScreenForResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GLFaceDetectSDK.init(host.getApplicationContext());
        // The callback ignores its results; request code 7 must come back as the started request
        // code.
        GLFaceDetectSDK.start(host, new FaceDetectData().setToken("tok"), (code, pass, ext) -> { }, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SDKEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
    }

    @Test
    public void startWithoutTokenOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GLFaceDetectSDK.init(host.getApplicationContext());
        // A FaceDetectData with no token set is expected to stop start before any screen is
        // opened.
        GLFaceDetectSDK.start(host, new FaceDetectData(), (code, pass, ext) -> { }, 7);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
