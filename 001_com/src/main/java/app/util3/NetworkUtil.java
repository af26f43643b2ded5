/*
 * Reports the active connection as "WiFi", "5G", "4G", "3G", "2G", "offline" or "unknown".
 * getNetworkType guards the lookup: with no context or no network-state permission it returns
 * "unknown", and an exception from queryNetworkType is printed and also gives "unknown".
 * queryNetworkType maps the active network's type and subtype to a label.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public class NetworkUtil {
    public static String getNetworkType(Context context) {
        String str = "unknown";
        // Any result other than 0, the granted value, counts as not permitted.
        if (context == null || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") != 0) {
            return str;
        }
        try {
            return queryNetworkType(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    @android.annotation.SuppressLint({"MissingPermission"})
    private static String queryNetworkType(Context ctx) {
        ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService("connectivity");
        if (conn == null) {
            return "offline";
        }
        NetworkInfo connInfo = conn.getActiveNetworkInfo();
        if (connInfo == null || !connInfo.isAvailable()) {
            return "offline";
        }
        // Type 1 gives "WiFi", and any type other than 1 or 0 gives "unknown", so only type 0
        // reaches the subtype checks.
        int nettype = connInfo.getType();
        if (nettype == 1) {
            return "WiFi";
        }
        if (nettype != 0) {
            return "unknown";
        }
        int subType = connInfo.getSubtype();
        if (subType == 13) {
            return "4G";
        }
        if (subType == 20) {
            return "5G";
        }
        if (subType == 3 || subType == 8 || subType == 9 || subType == 15 || subType == 10 || subType == 5 || subType == 6 || subType == 12 || subType == 14) {
            return "3G";
        }
        // Any subtype not matched above, for example 7, reports "2G".
        return "2G";
    }
}
