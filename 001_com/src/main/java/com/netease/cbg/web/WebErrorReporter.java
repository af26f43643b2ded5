/*
 * Reports web view failures and JavaScript console output to EventTracker and the log. HTTP errors
 * and load errors each become an AppErrorEvent of type "webview_error" carrying the request URL,
 * the error details and the page URL; HTTP failures for favicon.ico are dropped. Non-null console
 * messages are written to the log, error level at error and the rest at info. Error-level messages
 * also become a "misc" event when a global config switch is on. Each handler first lets a
 * registered thunder take over the call.
 */
package com.netease.cbg.web;

import android.text.TextUtils;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.web.adapter.ConsoleMessage;

import app.event.AppErrorEvent;
import app.event.BaseLogEvent;
import app.webview2.WebResourceErrorInfo;
import app.webview2.WebResourceRequestInfo;
import app.webview2.WebResourceResponseInfo;
import app.webview3.DefaultWebHandler;

public class WebErrorReporter extends DefaultWebHandler {
    public static Thunder thunder;

    public WebErrorReporter() {
    }

    @Override
    public void onReceivedHttpError(WebResourceRequestInfo request, WebResourceResponseInfo response) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{WebResourceRequestInfo.class, WebResourceResponseInfo.class};
            if (ThunderUtil.canDrop(new Object[]{request, response}, argTypes, this, thunder, false, 11671)) {
                ThunderUtil.dropVoid(new Object[]{request, response}, argTypes, this, thunder, false, 11671);
                return;
            }
        }
        ThunderUtil.canTrace(11671);
        // Assumes request and its URL are non-null, since toString is called on the URL directly.
        String url = request.getUrl().toString();
        if (!TextUtils.isEmpty(url)) {
            // Favicon failures end here and are neither tracked nor logged.
            if (url.endsWith("favicon.ico")) {
                return;
            }
        }
        BaseLogEvent event = new AppErrorEvent("webview_error", "onReceivedHttpError").putString("url", url);
        // Concatenating with "" turns a null mime type into the text "null".
        event.putString("StatusCode", "" + response.getStatusCode());
        event.putString("MimeType", "" + response.getMimeType());
        // webUrl is the page loaded in webView, which can differ from url when the failing request
        // is a resource inside that page.
        event.putString("webUrl", webView.getUrl());
        EventTracker.getInstance().track(event);
    }

    @Override
    public void onConsoleMessage(ConsoleMessage console) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ConsoleMessage.class};
            if (ThunderUtil.canDrop(new Object[]{console}, argTypes, this, thunder, false, 11672)) {
                ThunderUtil.dropVoid(new Object[]{console}, argTypes, this, thunder, false, 11672);
                return;
            }
        }
        ThunderUtil.canTrace(11672);
        GlobalManualCenterConfig globalConfig = GlobalManualCenterConfig.getInstance();
        // Only the tracking event depends on this switch; the log lines below are written either
        // way.
        if (globalConfig.webviewConsoleJsErrorLogEnable.isEnabled()) {
            if (console != null && console.getMessageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                BaseLogEvent event = new BaseLogEvent("misc", "", true);
                event.putString("misc_type", "webview_js_error");
                event.putString("dev_error_message", console.message());
                event.putString("url", getCurrentUrl());
                EventTracker.getInstance().track(event);
            }
        }

        // A null message has already been skipped by the check above and ends here before logging.
        if (console == null) {
            return;
        }
        if (console.getMessageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            LogHelper.error("webview_log", formatConsoleMessage(console));
        } else {
            LogHelper.info("webview_log", formatConsoleMessage(console));
        }
    }

    private String formatConsoleMessage(ConsoleMessage console) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ConsoleMessage.class};
            if (ThunderUtil.canDrop(new Object[]{console}, argTypes, this, thunder, false, 11673)) {
                return (String) ThunderUtil.drop(new Object[]{console}, argTypes, this, thunder, false, 11673);
            }
        }
        ThunderUtil.canTrace(11673);
        return "web console --> linenumber: " + console.getLineNumber() + " , " + console.getSourceId()
                + " , " + console.message();
    }

    @Override
    public void onReceivedError(WebResourceRequestInfo request, WebResourceErrorInfo error) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{WebResourceRequestInfo.class, WebResourceErrorInfo.class};
            if (ThunderUtil.canDrop(new Object[]{request, error}, argTypes, this, thunder, false, 11670)) {
                ThunderUtil.dropVoid(new Object[]{request, error}, argTypes, this, thunder, false, 11670);
                return;
            }
        }
        ThunderUtil.canTrace(11670);
        // Same shape as the HTTP case but with error code and description, and no favicon filter.
        BaseLogEvent event = new AppErrorEvent("webview_error", "onReceivedError").putString("url", request.getUrl().toString());
        event.putString("ErrorCode", "" + error.getErrorCode());
        event.putString("Description", "" + error.getDescription());
        event.putString("webUrl", webView.getUrl());
        EventTracker.getInstance().track(event);
    }
}
