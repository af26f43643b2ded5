/*
 * Checks that constructing the NG push plugin stores the application context in
 * PushManagerImpl.s_context and reports channel "ngpush". It also checks that init calls its
 * callback exactly once with 0, both for an Activity and for the plain application context.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.netease.pushclient.PushManagerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkNgPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pluginSharesTheAppContextAndReportsInitDoneOnAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkNgPush sdk = new SdkNgPush(activity);
        assertSame(activity.getApplicationContext(), PushManagerImpl.s_context);
        assertEquals("ngpush", sdk.getChannel());

        List<Integer> codes = new ArrayList<>();
        sdk.init(codes::add);
        assertEquals(List.of(0), codes);
    }

    @Test
    public void initStillReportsDoneWhenTheContextIsNoActivity() {
        List<Integer> codes = new ArrayList<>();
        new SdkNgPush(app).init(codes::add);
        assertEquals(List.of(0), codes);
        // Only has to return without throwing for a JSON string that carries a methodId.
        SdkNgPush.extendFuncCallback("{\"methodId\":\"x\"}");
    }
}
