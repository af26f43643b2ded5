/*
 * Covers CustomWebActivity and CustomWebView under Robolectric. Started with no url, the activity
 * loads nothing, shows a toast and finishes on back; a CustomWebView tagged with a prerender
 * callback name and base url should run exactly one script telling the page of a same-host
 * navigation. setUp initialises AppGlobals with the test application before each test. Two
 * recursive helpers search view trees, one for the first WebView and one collecting all TextView
 * text, and a custom shadow records every script the WebView evaluates.
 */
package com.netease.cbgbase.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.netease.cbgbase.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomWebActivityTest {

    @Before
    public void setUp() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Depth-first search returning the first WebView met, or null when the tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Concatenates the text of every TextView in depth-first order; a TextView ends the descent
     * there, and views that are neither add nothing.
     */
    private static String textIn(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(textIn(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void anEmptyUrlLoadsNothing() {
        // The intent carries no url extra, the empty case under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebActivity.class);
        CustomWebActivity activity = Robolectric.buildActivity(CustomWebActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.webContainer);
        // No load happened, so the shadow's last loaded url is still null.
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());
        // The toast's text is found by searching its view, so it matches whatever layout holds the
        // message.
        assertTrue(textIn(ShadowToast.getLatestToast().getView()).contains("url不能为空"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Keeps every script the page is given, in order. */
    @Implements(WebView.class)
    public static class ScriptsRun extends ShadowWebView {
        /**
         * Static because Robolectric creates shadow instances itself; the test clears it first so
         * scripts from earlier runs do not count.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calls through to the normal shadow so evaluation still behaves as without the
            // recording.
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    @Config(shadows = ScriptsRun.class)
    public void aPrerenderedPageIsOnlyToldOfASameHostPage() {
        ScriptsRun.scripts.clear();
        // Built directly on the application context, without an activity.
        CustomWebView view = new CustomWebView(RuntimeEnvironment.getApplication());
        // The tags hold the script function name and the base page url; the url loaded next shares
        // its host, m.example.com.
        view.setTag(R.id.prerender_webview_callback, "onNav");
        view.setTag(R.id.prerender_base_url, "https://m.example.com/cgi/mweb/index");
        view.loadUrl("https://m.example.com/cgi/mweb/equip?id=1");
        // Exactly one script: the notice to the page, calling window.onNav with an object
        // argument.
        assertEquals(1, ScriptsRun.scripts.size());
        assertTrue(ScriptsRun.scripts.get(0).startsWith("javascript:window.onNav({"));
    }
}
