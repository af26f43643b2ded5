/*
 * Shows UpgradeDialog on a Robolectric activity with CheckUpdateData parsed from a small JSON
 * object, then reads label texts by view id. AppGlobals is initialised with the application before
 * each test, ahead of building any dialog. Two cases are covered: a "normal" reminder whose
 * package is already downloaded, and an "app_store" reminder that is not downloaded.
 */
package upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.upgrade.CheckUpdateData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only name, description and reminder method are set in the JSON; downloaded picks which
     * confirm label the dialog uses.
     */
    private UpgradeDialog show(String reminderMethod, boolean downloaded) throws Exception {
        CheckUpdateData data = CheckUpdateData.parse(new JSONObject().put("new_version_name", "2.6.0")
                .put("new_version_desc", "fixes").put("update_reminder_method", reminderMethod));
        UpgradeDialog dialog = new UpgradeDialog(activity);
        // set before the dialog is created: kept and bound once its views exist
        dialog.setUpgradeData(data, downloaded);
        // The dialog is shown before it is returned, so findViewById on it finds the bound views.
        dialog.show();
        return dialog;
    }

    private static String text(UpgradeDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDialogOffersWhatTheUpdateAllows() throws Exception {
        UpgradeDialog downloaded = show("normal", true);
        // The version name is shown with a fixed prefix, not as given.
        assertEquals("版本号:2.6.0", text(downloaded, R.id.tv_version_name));
        assertEquals("已下载完成，马上安装", text(downloaded, R.id.btn_confirm));
        // With a "normal" reminder the cancel button stays visible alongside the install label.
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.btn_cancel).getVisibility());

        // Only the confirm label is checked for the app_store case.
        assertEquals("去应用商店更新", text(show("app_store", false), R.id.btn_confirm));
    }
}
