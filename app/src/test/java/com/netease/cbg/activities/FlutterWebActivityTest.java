/*
 * Opens the Flutter web page on the user protocol page served by the test server, after a game is
 * set as chosen. It finds the WebView by walking the decor view and checks the loaded URL and the
 * hidden toolbar. It then sends the switch-game broadcast, waits for the exact script call it
 * causes, and presses back.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.util.LocalBroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;
import stubs.server.Server;

/**
 * The Flutter web page (declared; nothing in the program opens it, so it opens by its intent): the
 * page without bar or progress bar, a game switch told to its script, the back key closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class FlutterWebActivityTest {
    /**
     * Depth-first search over the view tree; returns the first WebView in child order, or null
     * when the tree holds none.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void showsThePageAndTellsItsScriptOfAGameSwitch() {
        ProductSelector.getInstance().setCurrentIdentifier("xyq"); // the game chosen on an earlier start
        String url = Server.url() + "/static/h5/user_protocol.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlutterWebActivity.class).putExtra("key_param_url", url);
        FlutterWebActivity page = Robolectric.buildActivity(FlutterWebActivity.class, intent).setup().get();
        WebView webView = web(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.layout_toolbar).getVisibility());
        // The result is null, not just hidden: the progress bar view is absent from this page's
        // views.
        assertNull(page.findViewById(R.id.comm_progress_bar));

        LocalBroadcastUtil.sendBroadcast2(page, new Intent(ActionBroadcasts.switchGameSuccessAction));
        // The broadcast reaches the script through evaluated JavaScript, so the last evaluated
        // script is polled for the event name with a null argument.
        Journey.until(() -> "javascript:cbg_send_bike('switch_game_success_event',null);".equals(shadowOf(webView).getLastEvaluatedJavascript()));

        // Back is sent straight to onKeyDown, and the page finishes on it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
