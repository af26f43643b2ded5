package com.netease.cbgbase.web;

import android.webkit.WebView;

import com.netease.cbgbase.utils.Singleton;
import com.netease.cbgbase.web.hook.WebHook;

import java.util.ArrayList;
import java.util.List;

/** Keeps the creators of the web hooks that every web view gets. */
public class WebHookManager {
    private static final Singleton<WebHookManager> sInstance = new Singleton<WebHookManager>() {
        @Override
        protected WebHookManager init() {
            return new WebHookManager();
        }
    };

    private final List<WebHookCreator> creators = new ArrayList<>();

    public static WebHookManager getInstance() {
        return sInstance.get();
    }

    public synchronized void addWebHookCreator(WebHookCreator creator) {
        creators.add(creator);
    }

    /** Makes the hook of one web view. */
    public interface WebHookCreator {
        WebHook create(WebView webView);
    }
}
