/*
 * addHandlerType maps a command name to a FinanceHandler class. handle looks the command up,
 * builds a fresh instance with its no-argument constructor and passes the call on, and the handler
 * then answers through the callback. The class lock guards the map.
 */
package com.netease.epay.sdk.base.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.ExceptionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The bridge commands the SDK's web pages may call, by name; each call gets a new handler. */
public class Hybrid {
    private static final Map<String, Class<? extends FinanceHandler>> HANDLERS = new HashMap<>();

    private Hybrid() {
    }

    public static synchronized void addHandlerType(String command, Class<? extends FinanceHandler> type) {
        // Registering the same command again replaces its handler class.
        HANDLERS.put(command, type);
    }

    /** An unknown command is answered with "command_not_found". */
    public static void handle(WebView webView, Context context, String command, JSONObject params, JsCallback callback) {
        Class<? extends FinanceHandler> type;
        // The lock is held only for the lookup, so a handler's own work never holds it.
        synchronized (Hybrid.class) {
            type = HANDLERS.get(command);
        }
        if (type == null) {
            callback.confirm(FinanceRep.createRep("command_not_found", null, command));
            return;
        }
        try {
            // A new instance per call keeps each call's command field apart from other calls.
            type.newInstance().handle(webView, context, command, params, callback);
        } catch (InstantiationException | IllegalAccessException e) {
            // A handler that cannot be constructed is reported under "EP0H01" and answered as an
            // unknown command.
            ExceptionUtil.handleException(e, "EP0H01");
            callback.confirm(FinanceRep.createRep("command_not_found", null, command));
        }
    }
}
