package com.netease.cbg.kylin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.SettingActivity;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.utils.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import run.TestApp;

/**
 * The internal patch ships in the app's assets (internal.jar, entrance InternalPatchEntrance): the
 * start registers it, and the first page opened once the user has accepted the agreement applies
 * it: the runtime sets SettingActivityThunder and AboutThunder into the pages' Thunder fields. Its
 * About row on the settings page opens the About page, whose content the patch writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InternalPatchEntranceTest {

    @Test
    public void settingsAboutRowOpensTheAboutPageThatThePatchFills() {
        AppSettings.getInstance().isAgreementUrlChecked.setTrue();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("product", "xyq");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> kylin = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kylin")) {
            kylin.add(item.msg);
        }
        assertTrue(kylin.contains("thunder set sucess " + SettingActivityThunder.class.getName()));
        assertTrue(kylin.contains("thunder set sucess " + AboutThunder.class.getName()));
        // the page's guarded methods asked the settings thunder, which looks for initAbout
        assertTrue(kylin.contains("matchKey=" + SettingActivity.class.getName() + "#initAbout"));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.about).getVisibility());

        setting.findViewById(R.id.about).performClick();
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView version = about.findViewById(R.id.version);
        assertEquals("当前版本：v" + AppInfoUtil.getVersionName(about), version.getText().toString());
        assertNotEquals("UI初始化失败", ShadowToast.getTextOfLatestToast());

        // the fifth tap on the version shows the build's details
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        TextView hidden = about.findViewById(R.id.tv_hide_info);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertTrue(hidden.getText().toString().startsWith("版本名 ：" + AppInfoUtil.getVersionName(about)));
    }
}
