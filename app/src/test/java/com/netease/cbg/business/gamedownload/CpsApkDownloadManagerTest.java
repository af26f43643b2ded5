/*
 * Checks the game_cps routes of the RN router against a local HTTP server standing in as the
 * download host. Each test that downloads calls serve first, which starts the server in the shared
 * host field and returns the served bytes' md5; @After stops it. onWifi then grants network state,
 * reports a connected wifi network and makes the RN storage use MMKV. After that, a
 * begin_download_task dispatch should end with notification 9998 offering the install. The first
 * test only asks two lookup routes about a package that is not installed.
 */
package com.netease.cbg.business.gamedownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.netease.cbg.react.setting.ReactSetting;
import com.netease.cbg.react.xrouter.RouterRequest;
import com.netease.cbg.react.xrouter.XRouterRegistry;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import run.Await;
import run.TestApp;
import run.Views;

/**
 * The RN game page's download route fetches a game's APK from its download host, checks it against
 * the given md5, keeps it under the app's game_download directory and leaves the install
 * notification. (The unfinished tasks are kept in the RN storage, MMKV, as in AppWidgetHelperTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = "com.netease.cbg.react.helper")
public class CpsApkDownloadManagerTest {
    /**
     * Set only by serve; tests that never serve leave it null, which is why stop checks for null.
     */
    private HttpServer host;

    @After
    public void stop() {
        // Stops at once with no delay for open exchanges, so the next test can start its own
        // server.
        if (host != null) host.stop(0);
    }

    @Test
    public void aGameThatIsNotInstalledGetsAnEmptyAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Object[]> replies = new ArrayList<>();
        // Each route's callback adds its argument array to replies, so two dispatches should leave
        // exactly two entries.
        for (String route : new String[] {"get_package_version_code", "get_game_app_channel_from_signature"}) {
            new XRouterRegistry().dispatch(new RouterRequest(app, "xrouter://game_cps/" + route,
                    new JSONObject().put("package_name", "com.netease.game.absent"), replies::add, null));
        }
        assertEquals(2, replies.size());
        // An empty argument array is the route's answer for a package that is absent; neither
        // route sends a version or a channel.
        assertEquals(0, replies.get(0).length);
        assertEquals(0, replies.get(1).length);
    }

    @Test
    public void theDownloadRouteFetchesTheApkAndOffersTheInstall() throws Exception {
        // 64 KiB of random bytes gives content whose md5 only an exact copy matches. The fixed
        // seed 3 makes the bytes the same on every run.
        byte[] apk = new byte[64 * 1024];
        new Random(3).nextBytes(apk);
        String md5 = serve("/cps/xyq.apk", apk);
        Application app = onWifi();

        // The port is the one the server was bound to, which the system picked because serve asked
        // for port 0.
        new XRouterRegistry().dispatch(new RouterRequest(app, "xrouter://game_cps/begin_download_task", new JSONObject()
                .put("file_url", "http://127.0.0.1:" + host.getAddress().getPort() + "/cps/xyq.apk")
                .put("file_name", "xyq_1.0_1.apk").put("file_md5", md5).put("product", "xyq"), args -> { }, null));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download runs off the test thread, so this polls until notification 9998 exists and
        // its inflated view shows the finished text.
        Await.until(() -> {
            Notification n = shadowOf(notifications).getNotification(9998);
            // The contentView is only RemoteViews, so it is applied into a throwaway FrameLayout
            // to get real views whose text can be read.
            return n != null && Views.texts(n.contentView.apply(app, new FrameLayout(app))).contains("下载完成，点击进行安装");
        });

        File saved = new File(app.getCacheDir(), "game_download/xyq_1.0_1.apk");
        assertTrue(saved.getPath(), saved.exists());
        // Comparing every byte, not just the file's existence, shows the saved file is the served
        // APK under the given file_name.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void eachFinishedDownloadsNotificationOffersItsOwnGame() throws Exception {
        byte[] apk = new byte[1024];
        // HttpServer contexts match by path prefix, so /cps/ serves the same 1 KiB of zero bytes
        // for both xyq.apk and yys.apk, and one md5 fits both.
        String md5 = serve("/cps/", apk);
        Application app = onWifi();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // one game's download finishes, then another's: a tap on the notification installs the latter
        for (String product : new String[]{"xyq", "yys"}) {
            new XRouterRegistry().dispatch(new RouterRequest(app, "xrouter://game_cps/begin_download_task", new JSONObject()
                    .put("file_url", "http://127.0.0.1:" + host.getAddress().getPort() + "/cps/" + product + ".apk")
                    .put("file_name", product + "_1.0_1.apk").put("file_md5", md5).put("product", product), args -> { }, null));
            // Both downloads post under the same id 9998, so after the second one the
            // notification's content intent must name yys, not the earlier xyq.
            Await.until(() -> {
                Notification n = shadowOf(notifications).getNotification(9998);
                return n != null && n.contentIntent != null
                        && product.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("download_product"));
            });
        }
    }

    /** Serves the apk under the path on the download host; gives its md5. */
    private String serve(String path, byte[] apk) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext(path, exchange -> {
            // The exact length is sent, so the response is not chunked and the client can tell
            // when the whole file has arrived.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        host.start();
        // A signum of 1 keeps the digest positive, and %032x pads it to 32 hex digits. A digest
        // with a leading zero byte still matches its full hex form this way.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
    }

    private static Application onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // a normal permission of the manifest: a device grants it at install
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // on wifi (a game download waits for it unless the user allows mobile data)
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Turns on the forced MMKV storage, which the download route uses to keep unfinished
        // tasks.
        ReactSetting.companion.getInstance().getForceUseMmkv().enable();
        return app;
    }
}
