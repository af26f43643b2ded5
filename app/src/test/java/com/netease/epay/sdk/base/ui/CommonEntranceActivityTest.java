/*
 * Checks that the common entrance page, given a pre-check class name that names no class, ends the
 * business already running and finishes itself. The test registers the SDK's controller list, then
 * starts the switch-account business through ControllerRouter with a callback that records its
 * results, and discards the switch page that this starts. It then starts the entrance for that
 * business and builds the entrance activity from the queued intent. The router and the bus account
 * id are static, so tearDown resets both.
 */
package com.netease.epay.sdk.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.controller.RegisterCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonEntranceActivityTest {
    /**
     * Results reaching the switch business's callback; the entrance's failure must land here.
     */
    private final List<ControllerResult> results = new ArrayList<>();

    @After
    public void tearDown() {
        ControllerRouter.clearAllControllers();
        // accountId is static bus state set below; left in place, it would carry a signed-in
        // account into later tests.
        BaseData.getBus().accountId = null;
    }

    @Test
    public void aPreCheckThatCannotBeMadeEndsTheRunningBusinessAndCloses() throws Exception {
        // The manifest is registered first so that route can resolve "switchAccount".
        ControllerRouter.initCtrlManifest(RegisterCenter.getEpaySdkCtrlList());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseData.getBus().accountId = "acc-1";
        // The open switch page leaves the switch business running.
        ControllerRouter.route("switchAccount", host, new JSONObject().put("mainAccountId", "acc-1").put("businessType", 3)
                        .put("historyAccounts", Collections.emptyList()),
                new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        results.add(result);
                    }
                });

        // Removing the switch page's intent leaves the entrance intent next in the queue.
        shadowOf(host).getNextStartedActivity(); // the switch page
        // This name matches no class, so the pre-check cannot be made.
        CommonEntranceActivity.start(host, "switchAccount", "com.example.NoSuchPreCheck", "biz-1");
        Intent entrance = shadowOf(host).getNextStartedActivity();
        CommonEntranceActivity activity = Robolectric.buildActivity(CommonEntranceActivity.class, entrance).setup().get();

        // A single result, with code FC0302, while the entrance is finishing.
        assertEquals(1, results.size());
        assertEquals("FC0302", results.get(0).code);
        assertTrue(activity.isFinishing());
    }
}
