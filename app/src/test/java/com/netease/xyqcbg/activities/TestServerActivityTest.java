/*
 * Opens the debug test-environment page for the centre server, types an address, confirms it and
 * accepts the AlertDialog that follows. It then expects AppSettings.testServerUrl to hold the
 * address and the page to finish.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.setting.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Debug 选择测试环境 for the centre: a confirmed address becomes the test-server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TestServerActivityTest {
    @Test
    public void confirmedAddressBecomesTheCentreTestServer() {
        // as the debug page opens it for the centre server
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestServerActivity.class).putExtra("key_is_change_center", true);
        // key_is_change_center set to true picks the centre setting, which is the one asserted
        // below.
        TestServerActivity activity = Robolectric.buildActivity(TestServerActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_input)).setText("http://cbg-test.dev.example");
        activity.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog click posted. Without it, the setting
        // and the finish might not yet be done when the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://cbg-test.dev.example", AppSettings.getInstance().testServerUrl.get());
        assertTrue(activity.isFinishing());
    }
}
