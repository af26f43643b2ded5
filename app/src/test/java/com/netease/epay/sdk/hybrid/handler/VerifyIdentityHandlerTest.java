/*
 * Calls the web pay page's "verifyIdentity" bridge command and reads the JavaScript answer given
 * back to the page. A human-face request returns nothing at once and starts the face start page;
 * when the camera is denied there, the answer evaluated in the web view has code "7" with the face
 * result code "-201" inside. A call with no verifyMode is answered at once with "param_invalidate"
 * for that command. tearDown closes any face session left open.
 */
package com.netease.epay.sdk.hybrid.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.ui.FaceBeginGZTActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class VerifyIdentityHandlerTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    @After
    public void tearDown() {
        DetectionAuthentic.getInstance(RuntimeEnvironment.getApplication(), null).onSDKUsingFail("", "2000");
    }

    /**
     * Parses the text between the first '(' and the last ')' of a call such as fn({...}); a script
     * with no '(' makes substring throw.
     */
    private static JSONObject answer(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    @Test
    public void aFaceCheckThePageAsksForOpensTheFacePageAndItsEndIsThePagesAnswer() throws Exception {
        WebView web = pay.openWebPayPage();
        // For a face request the bridge returns null now; the answer comes later through
        // evaluateJavascript.
        String before = EpaySession.callBridge(web, "verifyIdentity", "{\"verifyMode\":\"humanFace\",\"uuid\":\"u1\"}");
        // The face page is built from the intent queued by the web view's activity.
        FaceBeginGZTActivity face = Robolectric.buildActivity(FaceBeginGZTActivity.class,
                shadowOf((android.app.Activity) web.getContext()).getNextStartedActivity()).setup().get();

        face.findViewById(R.id.btnNext).performClick();
        Await.until(() -> shadowOf(face).getLastRequestedPermission() != null);
        face.onRequestPermissionsResult(shadowOf(face).getLastRequestedPermission().requestCode,
                shadowOf(face).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The last evaluated script is the delayed answer to the face request.
        JSONObject rep = answer(shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(null, before);
        assertEquals("7", rep.getString("code"));
        assertEquals("-201", rep.getJSONObject("result").getString("code"));
        assertTrue(face.isFinishing());
    }

    @Test
    public void aCallWithoutAWayToVerifyIsRefusedAsInvalid() throws Exception {
        WebView web = pay.openWebPayPage();

        // The invalid call is answered straight away as the value callBridge returns.
        JSONObject rep = answer(EpaySession.callBridge(web, "verifyIdentity", "{\"uuid\":\"u1\"}"));

        assertEquals("param_invalidate", rep.getString("code"));
        assertEquals("verifyIdentity", rep.getString("command"));
    }
}
