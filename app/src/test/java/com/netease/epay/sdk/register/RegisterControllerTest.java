/*
 * Robolectric tests of the loading page started by the app's face raise of the pay limit. A
 * register.htm answer with sessionId and accountId stores both on BaseData's bus and opens
 * FaceBeginGZTActivity. The loading page then finishes without sending any event to the app. With
 * nothing served, the business ends with FC0002 on the app's callback. The bus's session id is
 * static and is cleared after each test.
 */
package com.netease.epay.sdk.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.face.ui.FaceBeginGZTActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.EpaySession;

/** The SDK's sign-in with the pay server that comes before a business (Epay.prepareLoading). */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class RegisterControllerTest {
    @Rule
    public final EpaySession pay = new EpaySession();

    @After
    public void tearDown() {
        // Leaves no signed-in session behind for the next test.
        BaseData.getBus().sessionId = null;
    }

    /** The app's face raise of the pay limit: the loading page signs the SDK in, then the face step opens. */
    private RegisterActivity startFaceLimitRaise() {
        pay.helper().updatePayLimitByFace(pay.host);
        return pay.open(RegisterActivity.class);
    }

    @Test
    public void aSignedInSdkKeepsItsPaySessionAndGoesOnToTheBusinessesPage() throws Exception {
        pay.serve("register.htm", "{\"retcode\":\"000000\",\"retdesc\":\"ok\",\"sessionId\":\"s-1\",\"accountId\":\"acc-1\"}");
        RegisterActivity loading = startFaceLimitRaise();
        // Waits until the loading page starts another activity.
        Await.until(() -> shadowOf(loading).peekNextStartedActivity() != null);

        assertEquals(FaceBeginGZTActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertEquals("s-1", BaseData.getBus().sessionId);
        assertEquals("acc-1", BaseData.getBus().accountId);
        assertTrue(loading.isFinishing());
        // A successful sign-in sends nothing to the app's callback; the business goes on to its
        // page instead.
        assertTrue(pay.events.isEmpty());
    }

    @Test
    public void withoutThePayServerTheBusinessEndsWithTheNetworkError() throws Exception {
        RegisterActivity loading = startFaceLimitRaise();
        Await.until(() -> !pay.events.isEmpty());

        // The failed sign-in is reported with FC0002 as a failure, and the loading page closes.
        assertEquals("FC0002", pay.events.get(0).code);
        assertFalse(pay.events.get(0).isSucc);
        assertTrue(loading.isFinishing());
    }
}
