/*
 * Hosts a product's search form page in a web view and links it to native screens. The page file
 * comes from the "file" extra and is loaded from the current product's www folder. A "search" call
 * from the page opens OverallSearchResultActivity with the page's parameters. A "select_server"
 * call opens AreaSelectActivity, and its result is passed back into the page through
 * set_select_servers. JavaScript alert and confirm boxes are shown as app dialogs, and cookies are
 * synced whenever a page finishes loading.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.ClientWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverallSearchActivity extends NewActivityBase
{
    public static final String KEY_SELECTE_SERVER_RESULT = "key_select_server_result";

    private ViewGroup mLayoutCon;
    private ClientWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_with_title);

        mLayoutCon = (ViewGroup) findViewById(R.id.layout_con);

        // createInstance has to run before CookieSyncManager.getInstance is used in
        // onPageFinished.
        CookieSyncManager.createInstance(this);

        Intent data = getIntent();
        String fileName = data.getStringExtra("file");
        initOverallSearchPage(fileName);

        String title = data.getStringExtra("title");
        getCustomBar().Config.setTitle(title)
                             .setShowBackButton(true)
                             .setProduct(SettingData.getCurrentIdentifier());
        setProductStatusBar(SettingData.getCurrentIdentifier());
    }

    private void initOverallSearchPage(String fileName)
    {
        mWebView = new ClientWebView(this);
        // 添加对localStorage支持
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Color 0 is fully transparent, so the layout's background shows through the page.
        mWebView.setBackgroundColor(0);
        mWebView.setOnJsMethodListener(new ClientWebView.OnJsMethodListener() {
            @Override
            public void onCallMethod(String method, JSONObject params)
            {
                // Page parameters are turned into a string map so they can be put into a Bundle as
                // Serializable; a null object becomes an empty map. Method names other than search
                // and select_server are ignored.
                Map<String, String> mapParams;
                if (null != params)
                {
                    mapParams = jsonToMap(params);
                }
                else
                {
                    mapParams = new HashMap<String, String>();
                }
                if (method.equals("search"))
                {
                    doSearch(mapParams);
                }
                else if (method.equals("select_server"))
                {
                    selectServers(mapParams);
                }


            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result)
            {
                new CbgAlertDialog(OverallSearchActivity.this, "提示",
                                      message, "确定", false).show();
                // The alert is confirmed at once, so the page's script goes on without waiting for
                // the dialog to close.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result)
            {
                // Each way out of the dialog settles the JsResult: the left button and the back
                // key cancel, the right button confirms, so the script's confirm() returns false
                // or true.
                CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener()
                {
                    @Override
                    public void onLeftButtonClick()
                    {
                        result.cancel();
                    }

                    @Override
                    public void onRightButtonClick()
                    {
                        result.confirm();
                    }
                };
                CbgConfirmDialog dialog = new CbgConfirmDialog(OverallSearchActivity.this,
                        "提示", message, "取消", "确定", false);
                dialog.setClickListener(confirmDialogListener);
                dialog.setBackKeyClickListener(new CbgConfirmDialog.CbgConfirmDialogBackKeyListener()
                {
                    @Override
                    public void onBackKeyClick()
                    {
                        result.cancel();
                    }
                });
                dialog.show();
                // Returning true tells the WebView that the app shows this dialog itself.
                return true;
            }
        });

        mWebView.setOnPageFinished(new ClientWebView.OnPageFinishedListener()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                CookieSyncManager.getInstance().sync();
            }
        });

        // E.g. identifier "abc" and file "search.html" give "abc/www/search.html"; the identifier
        // is also passed to loadFile.
        String overallSearchFile = String.format("%s/www/%s", SettingData.getCurrentIdentifier(), fileName);
        mWebView.loadFile(overallSearchFile, SettingData.getCurrentIdentifier());
        mLayoutCon.addView(mWebView.getClientRootView());
    }

    private Map<String, String> jsonToMap(JSONObject json)
    {
        Map<String, String> results = new HashMap<String, String>();
        // Each value is stored as text through getString, so a number such as 3 becomes "3".
        Iterator<String> keys = json.keys();

        while (keys.hasNext())
        {
            String curKey = keys.next();
            try
            {
                results.put(curKey, json.getString(curKey));
            }
            catch (JSONException e)
            {
            }
        }

        return results;
    }

    private void doSearch(Map<String, String> params)
    {
        // Without an "act" key nothing happens; otherwise the whole map goes to the result screen
        // as "params".
        if (params.containsKey("act"))
        {
            Bundle args = new Bundle();
            args.putSerializable("params", (Serializable) params);
            Intent intent = new Intent(this, OverallSearchResultActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    private void selectServers(Map<String, String> params)
    {
        Bundle args = new Bundle();
        args.putString("product", SettingData.getCurrentIdentifier());
        args.putInt("server_select_type", 2);
        // The page's "servers" value is passed as selected_servers; request code 0 is used for the
        // result.
        args.putString("selected_servers", params.get("servers"));
        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return is taken as the server selection, since that is the only activity
        // started for a result here. Its selected_servers string is inserted unquoted into the
        // script, so it has to be a JavaScript literal already, such as a JSON array.
        if (resultCode == RESULT_OK)
        {
            String selectedServerInfo = data.getExtras().getString("selected_servers");
            String targetUrl = String.format("javascript:set_select_servers(%s)", selectedServerInfo);
            mWebView.loadUrl(targetUrl);
        }

    }
}
