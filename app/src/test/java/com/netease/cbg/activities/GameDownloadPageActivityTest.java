/*
 * Drives the game download page from Journey.start's context. The first test taps download,
 * confirms the non-WiFi dialog, and waits for the action to read 安装游戏. It then checks the stored
 * package under game_apk and the ACTION_VIEW intent that points at it. The second test plants a
 * package whose size matches the config but whose stored check code does not, and expects the page
 * to clear the code and offer a fresh download.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Tap;
import run.TestApp;

/** The game download page (nothing opens it: by its intent): the download fetches the game's package, and the page offers its install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GameDownloadPageActivityTest {
    @Test
    public void downloadFetchesThePackageAndOffersItsInstall() throws Exception {
        Intent intent = new Intent(Journey.start(), GameDownloadPageActivity.class);
        GameDownloadPageActivity page = Robolectric.buildActivity(GameDownloadPageActivity.class, intent).setup().get();
        // Settling lets the page's startup work finish before its button is tapped.
        Journey.settle(Duration.ofMillis(300));
        Tap.text(page, "立即下载");
        Tap.dialog("继续下载"); // not on WiFi
        TextView action = page.findViewById(R.id.tv_download_game_action);
        Journey.until(() -> "安装游戏".contentEquals(action.getText()));
        assertEquals("下载完成", page.<TextView>findViewById(R.id.tv_size).getText().toString());
        // The package is stored in the app's files directory under game_apk, named after the game.
        File apk = new File(page.getFilesDir(), "game_apk/xyq.apk");
        assertEquals("stand-in game package\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // Install is offered by starting an ACTION_VIEW intent whose data path is the stored file.
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void aStoredPackageFailingItsCheckIsOfferedForDownloadAgain() throws Exception {
        Intent intent = new Intent(Journey.start(), GameDownloadPageActivity.class);
        ProductFactory xyq = ProductContext.getOrCreateFactory("xyq");
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game_apk/xyq.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "a broken game package\n".getBytes("UTF-8"));
        xyq.getConfig().gameApkDownloadConfigGroup.refresh();
        // The size is set to the planted file's own length, so the size check passes and only the
        // check code differs.
        xyq.getConfig().gameApkDownloadConfigGroup.getJson().put("download_game_size", String.valueOf(apk.length()));
        xyq.getProductSetting().gameApkCheckCode.setValue("the digest of another package");
        GameDownloadPageActivity page = Robolectric.buildActivity(GameDownloadPageActivity.class, intent).setup().get();
        // The page empties the stored check code once the file fails its check; waiting for that
        // shows the check has run.
        Journey.until(() -> xyq.getProductSetting().gameApkCheckCode.isEmpty());
        Journey.settle(Duration.ofMillis(300));
        assertEquals("重新下载", page.<TextView>findViewById(R.id.tv_download_game_action).getText().toString());
    }
}
