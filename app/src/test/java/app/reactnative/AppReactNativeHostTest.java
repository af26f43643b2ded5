package app.reactnative;

import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.netease.cbg.react.CbgCustomPackage;
import com.netease.cbg.react.CbgHookIntentPackage;
import com.netease.cbg.react.CbgReactNativeManager;
import com.netease.cbg.react.XRouterTurboPackage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/**
 * The app's RN manager comes from its host: built with the linked packages and the app's own
 * (its views, the XRouter turbo module, the intent hook), and starts creating its context at once.
 * (The JS itself can't run here: the Hermes engine is a native library the JVM can't load.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppReactNativeHostTest {

    @Test
    public void theRnManagerHasTheAppsPackagesAndStartsItsContext() {
        ReactInstanceManager manager = CbgReactNativeManager.INSTANCE.getReactInstanceManager();

        List<Class<?>> packages = new ArrayList<>();
        for (ReactPackage p : manager.getPackages()) packages.add(p.getClass());
        assertTrue(packages.toString(), packages.containsAll(List.of(CbgCustomPackage.class,
                XRouterTurboPackage.class, CbgHookIntentPackage.class)));
        assertTrue(manager.hasStartedCreatingInitialContext());
    }
}
