package com.netease.cbg.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.cbg.business.exposure.UseExposureCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;

/** A safe page's create hook runs after the base's create: the exposure-card page opened with no card sets itself up and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SafePageActivityTest {

    @Test
    public void theCreateHookRunsAfterTheBasesCreate() {
        UseExposureCardActivity page = Robolectric.buildActivity(UseExposureCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseExposureCardActivity.class)).setup().get();
        assertEquals("使用曝光卡", page.getTitle().toString());
        assertTrue(page.isFinishing());
    }
}
