/*
 * Builds a WebView with JavaScript enabled, a plain WebViewClient and a Bridge exposed to the page
 * as epaySdk, then loads the URL from the fragment's arguments. The page calls
 * epaySdk.call(command, params). The Bridge moves to the WebView's thread, parses the params and
 * passes them with the host activity to Hybrid.handle. Each FinanceRep answer is turned into JSON
 * by toJson and passed to the page's callback.
 */
package com.netease.epay.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full-page web step of a pay business (getType is its controller key): loads the page at
 * "WebView_postUrl" and lets it call the SDK's bridge commands (Hybrid) through window.epaySdk.
 */
public abstract class WebPayFullFragment extends Fragment {

    public abstract String getType();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(webView), "epaySdk");
        // Without arguments, no page is loaded.
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString("WebView_postUrl"));
        }
        return webView;
    }

    /** The page's calls; each answer goes back to window.epaySdkCallback. */
    class Bridge {
        private final WebView webView;

        Bridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(String command, String params) {
            // JavascriptInterface methods run off the UI thread, and a WebView must be used on its
            // own thread, so the work is posted.
            webView.post(() -> {
                JSONObject json;
                try {
                    // Null params become an empty object, and malformed params also fall back to
                    // empty, so the command still runs without params.
                    json = new JSONObject(params == null ? "{}" : params);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                // The script checks that window.epaySdkCallback exists, so a page without it does
                // not raise a script error.
                Hybrid.handle(webView, getActivity(), command, json, rep -> webView.evaluateJavascript(
                        "window.epaySdkCallback && window.epaySdkCallback(" + toJson(rep) + ")", null));
            });
        }
    }

    /**
     * retDesc is exposed to the page under the key "msg".
     */
    static JSONObject toJson(FinanceRep rep) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "command", rep.command);
        LogicUtil.jsonPut(json, "code", rep.code);
        LogicUtil.jsonPut(json, "msg", rep.retDesc);
        LogicUtil.jsonPut(json, "result", rep.result);
        return json;
    }
}
