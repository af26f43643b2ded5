package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppGlobals;

/** The program starts: the manifest's Application runs its start-up and the launcher opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProgramStartTest {
    @Test
    public void applicationStartsAndLauncherOpens() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CbgApp);
        assertNotNull(AppGlobals.getAppContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.front_image));
    }
}
