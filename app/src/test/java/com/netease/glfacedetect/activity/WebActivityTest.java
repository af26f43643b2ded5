package com.netease.glfacedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import com.netease.glfacedetect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The face-detect SDK's web page (its privacy policy when no browser takes it): loads the given
 * page with the SDK's user agent under the SDK's status bar colour, takes the page's title, and
 * its back arrow closes it; without a page it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheGivenPageAndItsBackArrowClosesIt() {
        String url = "https://privacy.example/face-privacy-policy.html";
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the https page loads no plain http parts, and its web data stays inside the cache folder
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(new File(page.getCacheDir(), "temp").isDirectory());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" gl_Identify/1.2.2"));
        assertEquals(page.getResources().getColor(R.color.gl_facedetect_transparent), page.getWindow().getStatusBarColor());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", page.getTitle().toString());

        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        WebActivity empty = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
