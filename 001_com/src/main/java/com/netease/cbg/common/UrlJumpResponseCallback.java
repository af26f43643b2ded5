/*
 * Handles the server reply to the jump-parameters request made by UrlJumpTicketCallback, then
 * opens the app through the owning MhxyhtbJumpAction's openUrlScheme. On success, the reply's
 * cbg_params become query parameters on the action. On an error reply, or any failure while
 * building them, the app is opened plainly with "open". It reads context, scheme, action and
 * jumpAction from the ticket callback it was created with.
 */
package com.netease.cbg.common;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UrlJumpResponseCallback extends BaseHttpCallback {
    public static Thunder thunder;
    final UrlJumpTicketCallback ticketCallback;

    @Override
    protected void onError(@NonNull ApiResponse response) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunder, false, 16643)) {
            ThunderUtil.canTrace(16643);
            this.ticketCallback.jumpAction.openUrlScheme(this.ticketCallback.context, this.ticketCallback.scheme, "open");
        } else {
            ThunderUtil.dropVoid(new Object[]{response}, new Class[]{ApiResponse.class}, this, thunder, false, 16643);
        }
    }

    @SuppressLint("JSONGetValueError")
    @Override
    protected void onSuccess(@NonNull JSONObject json) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder, false, 16642)) {
            ThunderUtil.canTrace(16642);
            try {
                JSONObject cbg_params = json.getJSONObject("cbg_params");
                HashMap<String, String> params = new HashMap<>();
                // target and launch_url both start as the action, and a cbg_params key with the
                // same name overwrites them.
                params.put("target", this.ticketCallback.action);
                params.put("launch_url", this.ticketCallback.action);
                Iterator<String> keys = cbg_params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is URL-encoded as UTF-8 before it is stored, e.g. "a b" becomes
                    // "a+b".
                    params.put(key, URLEncoder.encode(cbg_params.optString(key), "UTF-8"));
                }
                this.ticketCallback.jumpAction.openUrlScheme(this.ticketCallback.context, this.ticketCallback.scheme, UrlUtils.appendParams(this.ticketCallback.action, params));
            } catch (Exception e) {
                this.ticketCallback.jumpAction.openUrlScheme(this.ticketCallback.context, this.ticketCallback.scheme, "open");
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{json}, new Class[]{JSONObject.class}, this, thunder, false, 16642);
        }
    }

    UrlJumpResponseCallback(UrlJumpTicketCallback urlJumpTicketCallback, Context context, boolean cancelled) {
        super(context, cancelled);
        this.ticketCallback = urlJumpTicketCallback;
    }
}
