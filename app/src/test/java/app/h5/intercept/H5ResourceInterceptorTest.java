/*
 * Enters a game, builds a default web view listener group, and asks its shouldInterceptRequest for
 * one resource under the persistent rules and one outside them, then stops the stub server and
 * asks again for the first; the second answer has to equal the first, so it comes from the cache.
 */
package app.h5.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import app.webview.WebViewListenerGroup;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;

import com.netease.cbg.web.WebViewFactory;
import com.netease.cbgbase.web.CustomWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;
import stubs.server.Server;

/**
 * A web page's resource under the persistent H5 rules of the server's configs: the page's hooks
 * (built for each web view from what the start registers) fetch it through the 30-day cache, so it
 * still loads once the server is gone; a resource outside the rules is left to the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class H5ResourceInterceptorTest {

    @Test
    public void persistentResourceStillLoadsWhenTheServerIsGone() throws IOException {
        Games.enter("xyq");
        WebViewListenerGroup page = WebViewFactory.INSTANCE.createWebViewWithDefaults(new CustomWebView(RuntimeEnvironment.getApplication()));
        String url = Server.url() + "/static/h5/index.js";
        String outside = Server.url() + "/static/xyq/auto_json/config.json";

        // This first fetch goes to the live server and fills the cache; the asserted body is what
        // the stub server serves at this path.
        String online = body(page.shouldInterceptRequest(request(url)));
        assertEquals("document.title = \"cbg\";\n", online);
        // The config.json path is outside the rules, so no response object is built for it.
        assertNull(page.shouldInterceptRequest(request(outside)));
        Server.stop();
        assertEquals(online, body(page.shouldInterceptRequest(request(url))));
    }

    /**
     * Drains the response's data stream into a UTF-8 string and closes it; a null response would
     * throw here, so it is only called for intercepted URLs.
     */
    private static String body(WebResourceResponseInfo response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Wraps a plain GET for the url, not for the main frame, with no redirect, gesture or headers,
     * in the request info type the hooks take.
     */
    private static WebResourceRequestInfo request(String url) {
        return WebResourceRequestInfo.of(new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
    }
}
