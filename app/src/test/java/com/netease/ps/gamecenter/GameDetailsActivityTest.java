/*
 * Builds a GameAppInfo with two screenshots and opens the details activity on it through the
 * "app_info" extra. One test clicks the first portrait screenshot and follows the started intent
 * into the screenshot viewer, whose pager should hold both screenshots and begin at index 0. The
 * other test clicks download and expects a confirmation dialog and no started activity. After
 * confirming, it expects a VIEW intent for the download URL with a "src" parameter.
 */
package com.netease.ps.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.ps.gamecenter.model.ScreenshotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsActivityTest {

    /**
     * The package is one the test environment does not install; the label check below expects the
     * download text.
     */
    private static GameDetailsActivity open() {
        GameAppInfo app = new GameAppInfo();
        app.gameId = "g1";
        app.name = "Game";
        app.packageName = "com.example.notinstalled";
        app.iconUrl = "http://img.test/icon.png";
        app.description = "about";
        app.extraInfo = "extra";
        app.downloadUrl = "http://dl.test/game.apk";
        // The order of adding sets the indices, so the first portrait screenshot is index 0.
        app.screenshots.add(new ScreenshotInfo("http://img.test/1.png"));
        app.screenshots.add(new ScreenshotInfo("http://img.test/2.png"));
        Intent intent = new Intent().putExtra("app_info", app);
        intent.setClassName("com.netease.cbg", GameDetailsActivity.class.getName());
        return Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aScreenshotOpensTheViewerOnThatScreenshot() {
        GameDetailsActivity details = open();
        assertEquals("Game", ((TextView) details.findViewById(R.id.ntes_ps_gamecenter__app_name)).getText().toString());
        assertEquals("下载", ((TextView) details.findViewById(R.id.ntes_ps_gamecenter__app_download)).getText().toString());

        // findViewById returns the first match inside the portrait container, which the test
        // expects to be screenshot 0.
        details.findViewById(R.id.ntes_ps_gamecenter__screenshot_portrait)
                .findViewById(R.id.ntes_ps_gamecenter__app_screenshot).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(GameScreenshotActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("screenshot_index", -1));

        GameScreenshotActivity viewer = Robolectric.buildActivity(GameScreenshotActivity.class, started).setup().get();
        ViewPager pager = viewer.findViewById(R.id.ntes_ps_gamecenter__screenshot_landscape);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aDownloadOffWifiAsksFirstThenOpensTheCountedUrl() {
        GameDetailsActivity details = open();
        details.findViewById(R.id.ntes_ps_gamecenter__app_download).performClick();
        // Idling runs whatever the click posted, so the dialog has been shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Nothing may have started before confirmation; peek leaves the queue unchanged for the
        // later get.
        assertSame(null, shadowOf(details).peekNextStartedActivity());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://dl.test/game.apk?src=" + details.getPackageName()), view.getData());
    }
}
