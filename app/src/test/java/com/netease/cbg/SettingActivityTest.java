/*
 * Exercises SettingActivity against real files and preferences. A 2500-byte file is written into
 * the external cache before the page starts, so the size shown on start includes it. Tapping the
 * push entry flips its label and writes false under MSG_PUSH_SETTING_KEY in the settings
 * preferences. Tapping clear cache deletes the file and updates the label, and tapping feedback
 * starts FeedbackActivity.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the push switch is kept in the settings, the cache shows its size and is cleared,
 * and the feedback entry opens the feedback page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SettingActivityTest {
    @Test
    public void pushSwitchCacheAndFeedback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getExternalCacheDir(), "img.dat");
        // The file is written before the page is built because the size label is checked later
        // without any refresh tap.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2500]);
        }
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView push = page.findViewById(R.id.push_msg_tip);
        assertEquals("已打开", push.getText().toString());
        page.findViewById(R.id.push_msg).performClick();
        assertEquals("已关闭", push.getText().toString());
        // The default of true makes this fail when nothing was written, so it proves the switch
        // saved false and does not rely on a missing key.
        assertFalse(app.getSharedPreferences("com.netease.cbg.setting", Context.MODE_PRIVATE).getBoolean(SettingActivity.MSG_PUSH_SETTING_KEY, true));

        TextView size = page.findViewById(R.id.cache_size);
        // 2500 bytes show as "2K", so the label gives whole kilobytes.
        assertEquals("2K", size.getText().toString());
        page.findViewById(R.id.clear_cache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("缓存为空", size.getText().toString());
        assertFalse(cached.exists());

        page.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
