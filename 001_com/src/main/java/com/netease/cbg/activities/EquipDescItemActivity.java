package com.netease.cbg.activities;

import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.web.EquipDescWebHook;
import com.netease.cbgbase.web.CustomWebView;

import org.json.JSONObject;

import java.util.Map;

/**
 * One page of an item's description: the product's www/&lt;file&gt; page named in the "data" map,
 * handed the description text and opened at the tab in "currentIdx" once it has loaded.
 * getEquipDetailWebView builds the web view such description pages run in.
 */
public class EquipDescItemActivity extends CbgBaseActivity {
    /** Extra naming the DescCache entry that holds an item's data. */
    public static final String KEY_EQUIP_DATA_CACHE = "key_equip_data_cache";

    /** A description web view: the item's page actions go to EquipDescWebHook, and setupScript runs once each page has loaded. */
    public static CustomWebView getEquipDetailWebView(Activity activity, final String setupScript, String productKey,
                                                      Map<String, String> pageParams) {
        final CustomWebView webView = new CustomWebView(activity);
        WebViewListenerGroup hooks = new WebViewListenerGroup();
        hooks.addListener(new EquipDescWebHook(activity, productKey));
        hooks.addListener(new DefaultWebHandler() {
            @Override
            public void onPageFinished(String url) {
                webView.loadUrl(setupScript);
            }
        });
        webView.setWebHookDispatcher(hooks);
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container_with_title);
        setupToolbar();
        ViewGroup container = findViewById(R.id.layout_con);
        Map<String, String> data = (Map<String, String>) getIntent().getSerializableExtra("data");
        setTitle(data.get("title"));
        String script = buildSetupScript(data, getIntent().getIntExtra("currentIdx", 0));
        CustomWebView webView = getEquipDetailWebView(this, script, currentProduct.getProductKey(), data);
        String path = String.format("%s/www/%s", currentProduct.getProductKey(), data.get("file"));
        webView.loadUrl(EquipUtil.getProductResource(path, currentProduct));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(webView);
    }

    /**
     * render_desc gets the description (line breaks dropped) and its time, JSON-quoted; a negative
     * tab index leaves the tab as the page opens it.
     */
    static String buildSetupScript(Map<String, String> data, int tabIndex) {
        String desc = String.valueOf(data.get("desc")).replace("\n", "").replace("\r", "");
        StringBuilder script = new StringBuilder("javascript:render_desc(")
                .append(JSONObject.quote(desc)).append(", ")
                .append(JSONObject.quote(data.get("create_time"))).append(");");
        if (tabIndex >= 0) {
            script.append("show_tab(").append(tabIndex).append(");");
        }
        return script.toString();
    }
}
