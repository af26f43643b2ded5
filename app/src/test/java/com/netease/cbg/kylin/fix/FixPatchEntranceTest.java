package com.netease.cbg.kylin.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.setting.AppSettings;
import com.netease.xyqcbg.activities.MessageSettingActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.TestApp;
import stubs.server.Server;

/**
 * A fix patch published on the server (entrance FixPatchEntrance, which the start names): the first
 * page opened once the user has accepted the agreement asks the server for a newer patch, fetches
 * and applies it; the patch then appends a full stop to the message settings' permission hint on
 * each resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FixPatchEntranceTest {

    @Test
    public void publishedPatchIsFetchedAndTakesOverTheMessageSettingsResume() throws InterruptedException {
        Server.publishPatch("fix patch".getBytes(StandardCharsets.UTF_8));
        AppSettings.getInstance().isAgreementUrlChecked.setTrue();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class).putExtra("product", "xyq");
        MessageSettingActivity first = Robolectric.buildActivity(MessageSettingActivity.class, open).setup().get();
        String hint = first.getString(R.string.go_to_change_permission_hint_text);
        // the check runs in the background
        for (int i = 0; i < 200 && MessageSettingActivity.thunderCache == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(MessageSettingActivity.thunderCache);

        MessageSettingActivity page = Robolectric.buildActivity(MessageSettingActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hint + "。", ((TextView) page.findViewById(R.id.go_to_change_permission_hint)).getText().toString());
    }
}
