package upgrade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cbg.R;
import com.netease.cbg.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import run.TestApp;

/**
 * The settings' version row asks the server whether a newer app is out; when none is, the user is
 * told the app is up to date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewVersionCheckerTest {

    @Test
    public void versionRowSaysTheAppIsUpToDate() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("product", "xyq")).setup().get();
        setting.findViewById(R.id.item_version_info).performClick();
        // the check goes to the server in the background
        run.Await.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("已经是最新版本了", text(ShadowToast.getLatestToast()));
    }

    private static String text(Toast toast) {
        View view = toast.getView();
        while (view instanceof ViewGroup && !(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view).getText().toString();
    }
}
