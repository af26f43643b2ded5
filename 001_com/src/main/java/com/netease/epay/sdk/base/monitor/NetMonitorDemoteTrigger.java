package com.netease.epay.sdk.base.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.soldier.PacManHelper;

/** Records a network failure of the SDK with the device's network state then, for the network monitor. */
public class NetMonitorDemoteTrigger {
    private NetMonitorDemoteTrigger() {
    }

    /** The context may be null: the network state is then not known. */
    public static void maybeCollectNetworkInfo(Context context, Exception e) {
        SWBuilder builder = new SWBuilder();
        builder.action("NetworkError");
        builder.errorDes(e.getMessage());
        builder.addException(e);
        if (e instanceof WebViewNetworkException) {
            WebViewNetworkException web = (WebViewNetworkException) e;
            builder.extra("initUrl", String.valueOf(web.initUrl));
            builder.extra("currentUrl", String.valueOf(web.currentUrl));
            builder.extra("requestUrl", String.valueOf(web.requestUrl));
        }
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            builder.extra("networkConnected", String.valueOf(info != null && info.isConnected()));
        }
        builder.setLevel(2);
        PacManHelper.eat(builder.build());
    }
}
