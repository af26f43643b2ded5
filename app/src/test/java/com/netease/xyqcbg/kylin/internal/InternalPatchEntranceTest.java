package com.netease.xyqcbg.kylin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.xyqcbg.kylin.PatchHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import run.TestApp;

/**
 * The older (deprecated) patch helper registers the assets' internal.jar under its own entrance,
 * which names no class: the runtime loads it, reports it applied, and takes over nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InternalPatchEntranceTest {

    @Test
    public void entranceWithNoClassesIsAppliedAndTakesOverNothing() {
        PatchHelper.init(RuntimeEnvironment.getApplication());
        PatchHelper.checkAndApply();

        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kylin")) {
            log.add(item.msg);
        }
        int loaded = log.indexOf("补丁列表的类是---->" + InternalPatchEntrance.class.getName());
        assertTrue(loaded > 0);
        assertEquals("补丁类加载完毕", log.get(loaded + 1));
        assertEquals("patch success !", log.get(loaded + 2));
    }
}
