/*
 * Opens CustomWebActivity on a headline article with a content type and a unique id. It then loads
 * a second article in the page's BaseWebView and tells the headline share plugin that the new
 * content is ready, with the new id. After the main looper runs, the options menu must offer the
 * share item. The helper plugin() finds that plugin among the web view's hook listeners, searching
 * nested listener groups too.
 */
package com.netease.cbg.web;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.netease.cbg.R;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.webview.WebViewListenerGroup;
import app.webview3.WebEventListener;
import run.Games;
import run.TestApp;
import run.Views;

/** A headline page whose web content turns to another article offers the share item on the new article's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HeadlineSharePluginTest {
    @Test
    public void newContentIsSharedFromItsOwnPage() {
        // Selects the xyq product before the page is built.
        Games.enter("xyq");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebActivity.class)
                .putExtra("key_param_url", "https://cbg.example.com/zx/1.html")
                .putExtra("c_type", "headline")
                .putExtra("unique_id", "1");
        CustomWebActivity page = Robolectric.buildActivity(CustomWebActivity.class, intent).setup().get();
        // Views.find looks for the BaseWebView under the page's web container.
        BaseWebView web = Views.find(page.findViewById(R.id.container_web_view), BaseWebView.class);
        String next = "https://cbg.example.com/zx/2.html";
        web.loadUrl(next);
        Bundle content = new Bundle();
        content.putString("unique_id", "2");
        // Reports the type, the new URL and a bundle with the new unique id; if no plugin was
        // found, this call throws on null.
        plugin(web.getWebHookDispatcher()).onContentReady("headline", next, content);
        // Idling lets posted work, such as a menu refresh, run before the options menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(page).getOptionsMenu().findItem(R.id.action_share));
    }

    private static HeadlineSharePlugin plugin(WebViewListenerGroup group) {
        for (WebEventListener l : group.getListeners()) {
            if (l instanceof HeadlineSharePlugin) return (HeadlineSharePlugin) l;
            // When a nested group holds the plugin, it is searched twice: once for the null check
            // and once to return the result. A group without it returns null, and the loop moves
            // on to the next listener.
            if (l instanceof WebViewListenerGroup && plugin((WebViewListenerGroup) l) != null) return plugin((WebViewListenerGroup) l);
        }
        // Reached when no listener, at any depth, is a HeadlineSharePlugin.
        return null;
    }
}
