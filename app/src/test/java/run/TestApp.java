package run;

import com.facebook.soloader.SoLoader;
import com.netease.cbg.CbgApp;
import com.netease.cbg.util.AppUtil;

import java.io.File;
import java.io.IOException;

import stubs.server.Server;
import stubs.server.StaticFiles;

/**
 * The program as the start command and the tests run it: the manifest's CbgApp, with the app's
 * server stand-in started and the app's own env-override config files pointing at it before
 * CbgApp reads its configs.
 */
public class TestApp extends CbgApp {
    @Override
    public void onCreate() {
        // a device gives the app a native-library directory; Robolectric leaves it null
        getApplicationInfo().nativeLibraryDir = new File(getFilesDir().getParentFile(), "lib").getPath();
        // the JVM can't load Android's native libraries: SoLoader's own test mode loads none
        SoLoader.setInTestMode();
        Server.start();
        try {
            StaticFiles.writeEnvFiles(getFilesDir());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // the splash's static files as an earlier start leaves them: copied from the assets once
        // for this version, then updated from the server (writeEnvFiles wrote the updates)
        getSharedPreferences("com.netease.cbg.setting", MODE_PRIVATE).edit()
                .putBoolean("has_copy_static_file_in_version_" + AppUtil.getVersionCode(this), true)
                // with the device's id, kept since its first start (a random new one fell, once in
                // some 10000 runs, into the main-thread error catcher's zero rollout, whose nested
                // Looper.loop() never returns to Robolectric)
                .putString("cbg_app_uuid", "0f1e2d3c4b5a69788796a5b4c3d2e1f0").commit();
        // and agreed to the privacy policy then
        getSharedPreferences("default", MODE_PRIVATE).edit().putBoolean("is_agreement_url_checked", agreedBefore()).commit();
        super.onCreate();
    }

    protected boolean agreedBefore() {
        return true;
    }
}
