/*
 * Opens an advertisement according to its type. A "browser" ad goes to an external ACTION_VIEW
 * intent. A "webview" ad opens WebActivity with the title, url and any extra bundle. An
 * "inner_action" ad hands its url to InnerActionHelper, and any other type does nothing. A click
 * is traced with the ad id first when the ad carries a tid. The thunder hook may take over the
 * whole launch under id 1328.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLauncher;

public class CbgAdvertiseLauncher extends AdvertiseLauncher {

    public static Thunder thunder;

    @Override
    public void launch(Context context, Advertise advertise, Bundle bundle) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Advertise.class, Bundle.class};
            Object[] argValues = new Object[]{context, advertise, bundle};
            if (ThunderUtil.canDrop(argValues, argTypes, this, thunder, false, 1328)) {
                ThunderUtil.dropVoid(argValues, argTypes, this, thunder, false, 1328);
                return;
            }
        }
        String type = advertise.type;
        String tid = advertise.tid;
        String url = advertise.url;
        if (!TextUtils.isEmpty(tid)) {
            TrackerHelper.get().trace(new ClickAction(tid, ""), String.valueOf(advertise.id));
        }
        if (type.equals("browser")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Whitespace is trimmed before parsing. A malformed URL or a missing handler
                // throws, which is caught and reported as browse_url_format_error with the raw url
                // instead of crashing.
                intent.setData(Uri.parse(advertise.url.trim()));
                context.startActivity(intent);
            } catch (Exception e) {
                TrackerHelper.get().traceAppError("browse_url_format_error", String.valueOf(url));
                e.printStackTrace();
            }
        } else if (type.equals("webview")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("key_param_title", advertise.title);
            intent.putExtra("key_param_url", advertise.url);
            if (bundle != null) {
                // Extras from the bundle are applied after title and url, so bundle keys with the
                // same names replace them.
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        } else if (type.equals("inner_action")) {
            InnerActionHelper.getInstance().perform(context, advertise.url);
        }
    }
}
