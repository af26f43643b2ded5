package com.netease.epay.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.epay.sdk.face.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FaceRecognizeGZTActivityTest {
    private final List<EpayEvent> results = new ArrayList<>();

    @After
    public void tearDown() {
        ControllerRouter.clearAllControllers();
        ExitUtil.clearCallBacks();
        // ends a face session a test left open (code 2000 is ignored by its listener)
        DetectionAuthentic.getInstance(RuntimeEnvironment.getApplication(), null).onSDKUsingFail("", "2000");
    }

    @Test
    public void withoutACameraTheLivenessPageFailsToStartAndEndsTheFaceWithTheEnginesCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EpayHelper.initParams(new EpayInitParams(UserCredentials.initWithToken("urs:buyer@163.com", "dev1", "key1"),
                "{\"orderPlatformId\":\"p1\",\"timeStamp\":\"1700000000000\"}", "sign1"));
        new EpayHelper(results::add).verifyFace(host, "{}", "enc-user");
        FaceBeginGZTActivity begin = Robolectric.buildActivity(FaceBeginGZTActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        begin.findViewById(R.id.btnNext).performClick();
        Intent liveness = null;
        for (int i = 0; i < 750 && liveness == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            liveness = shadowOf(begin).getNextStartedActivity();
        }

        FaceRecognizeGZTActivity page = Robolectric.buildActivity(FaceRecognizeGZTActivity.class, liveness).setup().get();

        assertEquals("2001", results.get(0).code);
        assertTrue(page.isFinishing());
        assertTrue(begin.isFinishing());
    }
}
