package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.ClientWebView;
import com.netease.cbgbase.utils.DialogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverallSearchActivity extends BaseActivity {
    /**
     * Created only in loadPage, so onActivityResult relies on onCreate having loaded the page
     * before any result arrives.
     */
    private ClientWebView webView;
    /**
     * The layout_con slot that loadPage fills with the web view's root view, so it is looked up
     * before loadPage runs.
     */
    private ViewGroup contentContainer;
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When thunder is set and canDrop accepts this call, dropVoid runs in its place and the
        // return skips the normal setup; the same guard, each with its own number, opens the
        // methods and listeners below.
        if (thunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, thunder, false, 900)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, thunder, false, 900);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_with_title);
        setupToolbar();
        contentContainer = (ViewGroup) findViewById(R.id.layout_con);
        // The instance must exist before onPageFinished calls
        // CookieSyncManager.getInstance().sync().
        CookieSyncManager.createInstance(this);
        Intent intent = getIntent();
        // A missing "file" extra reaches String.format as null and yields the address
        // "<id>/www/null".
        loadPage(intent.getStringExtra("file"));
        setTitle(intent.getStringExtra("title"));
    }

    private void loadPage(String file) {
        if (thunder != null) {
            Class[] argClass = {String.class};
            if (ThunderUtil.canDrop(new Object[]{file}, argClass, this, thunder, false, 901)) {
                ThunderUtil.dropVoid(new Object[]{file}, argClass, this, thunder, false, 901);
                return;
            }
        }
        webView = new ClientWebView(this);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        // Fully transparent, so the container shows through until the page paints.
        webView.setBackgroundColor(0x00000000);
        webView.setOnJsMethodListener(new ClientWebView.OnJsMethodListener() {
            public static Thunder thunder;

            @Override
            public void onCallMethod(String method, JSONObject params) {
                if (thunder != null) {
                    Class[] argClass = {String.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{method, params}, argClass, this, thunder, false, 894)) {
                        ThunderUtil.dropVoid(new Object[]{method, params}, argClass, this, thunder, false, 894);
                        return;
                    }
                }
                // A null params object becomes an empty map, so both handlers always get a
                // non-null map; any method name other than the two below is ignored.
                Map<String, String> objParams = null;
                if (params != null) {
                    objParams = parseParams(params);
                } else {
                    objParams = new HashMap<String, String>();
                }
                if (method.equals("search")) {
                    startEquipList(objParams);
                } else if (method.equals("select_server")) {
                    selectServers(objParams);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public static Thunder thunder;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (thunder != null) {
                    Class[] argClass = {WebView.class, String.class, String.class, JsResult.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url, message, result}, argClass, this, thunder, false, 897)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{view, url, message, result}, argClass, this, thunder, false, 897);
                    }
                }
                // The result is confirmed right after the dialog is shown, so page script
                // continues without waiting for it to close. Returning true keeps the WebView from
                // showing its own dialog.
                DialogUtil.alert(getContext(), message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (thunder != null) {
                    Class[] argClass = {WebView.class, String.class, String.class, JsResult.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url, message, result}, argClass, this, thunder, false, 898)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{view, url, message, result}, argClass, this, thunder, false, 898);
                    }
                }
                // The JsResult is settled only by a button: the first listener confirms (page sees
                // true), the second cancels (false); until then the page's confirm() stays
                // pending.
                DialogUtil.confirm(getContext(), message,
                        "确定", "取消", new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (thunder != null) {
                                    Class[] argClass = {DialogInterface.class, int.class};
                                    if (ThunderUtil.canDrop(new Object[]{dialogInterface, i}, argClass, this, thunder, false, 895)) {
                                        ThunderUtil.dropVoid(new Object[]{dialogInterface, i}, argClass, this, thunder, false, 895);
                                        return;
                                    }
                                }
                                result.confirm();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (thunder != null) {
                                    Class[] argClass = {DialogInterface.class, int.class};
                                    if (ThunderUtil.canDrop(new Object[]{dialogInterface, i}, argClass, this, thunder, false, 896)) {
                                        ThunderUtil.dropVoid(new Object[]{dialogInterface, i}, argClass, this, thunder, false, 896);
                                        return;
                                    }
                                }
                                result.cancel();
                            }
                        });
                return true;
            }
        });
        webView.setOnPageFinished(new ClientWebView.OnPageFinishedListener() {
            public static Thunder thunder;

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (thunder != null) {
                    Class[] argClass = {WebView.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{webView, url}, argClass, this, thunder, false, 899)) {
                        ThunderUtil.dropVoid(new Object[]{webView, url}, argClass, this, thunder, false, 899);
                        return;
                    }
                }
                // Writes the cookies collected during this load to storage after each finished
                // page.
                CookieSyncManager.getInstance().sync();
            }
        });
        // For example, identifier "p1" and file "index.html" give "p1/www/index.html"; the
        // identifier is also passed separately to loadFile.
        String address = String.format("%s/www/%s", ProductSelector.getCurrentIdentifier(), file);
        webView.loadFile(address, ProductSelector.getCurrentIdentifier());
        contentContainer.addView(webView.getClientRootView());
    }

    /**
     * Copies each top-level key with its value read through getString, so the map holds only
     * strings; a key whose read throws JSONException is left out, not reported.
     */
    private Map<String, String> parseParams(JSONObject params) {
        if (thunder != null) {
            Class[] argClass = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argClass, this, thunder, false, 902)) {
                return (Map<String, String>) ThunderUtil.drop(new Object[]{params}, argClass, this, thunder, false, 902);
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        //noinspection unchecked
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                map.put(key, params.getString(key));
            } catch (JSONException ignore) {
            }
        }
        return map;
    }

    private void startEquipList(Map<String, String> params) {
        if (thunder != null) {
            Class[] argClass = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argClass, this, thunder, false, 903)) {
                ThunderUtil.dropVoid(new Object[]{params}, argClass, this, thunder, false, 903);
                return;
            }
        }
        // A search without an "act" key opens nothing.
        if (!params.containsKey("act")) {
            return;
        }
        // Each entry is copied under the same key into one Bundle, carried as the
        // "key_query_params" extra.
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                bundle.putString(item.getKey(), item.getValue());
            }
        }
        Intent intent = new Intent(this, EquipListActivity.class);
        intent.putExtra("key_query_params", bundle);
        startActivity(intent);
    }

    private void selectServers(Map<String, String> params) {
        if (thunder != null) {
            Class[] argClass = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{params}, argClass, this, thunder, false, 904)) {
                ThunderUtil.dropVoid(new Object[]{params}, argClass, this, thunder, false, 904);
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("product", ProductSelector.getCurrentIdentifier());
        bundle.putInt("server_select_type", 2);
        // The page's "servers" value is passed on unchanged, or null if the page sent none.
        bundle.putString("selected_servers", params.get("servers"));

        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtras(bundle);
        // onActivityResult does not check this request code, so any RESULT_OK result is treated as
        // a server selection.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argClass = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, argClass, this, thunder, false, 905)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, argClass, this, thunder, false, 905);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The value is inserted unquoted, so it must already be a JavaScript expression; ["1","2"]
        // becomes javascript:set_select_servers(["1","2"]).
        String javascript = String.format("javascript:set_select_servers(%s)", data.getExtras().getString("selected_servers"));
        webView.loadUrl(javascript);
    }
}
