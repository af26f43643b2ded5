/*
 * Reports the device's network state as short strings: the JVM proxy setting, a connection class
 * label and the current Wi-Fi SSID. getNetworkType guards on a null context and on the
 * network-state permission, then hands off to getNetworkTypeName. That method maps the active
 * connection to "offline", "WiFi", "unknown" or a mobile generation. getWifiSsid reads the SSID
 * from the Wi-Fi service, falls back to the active network's extra info when the SSID is empty,
 * and filters out unknown values.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class NetworkInfoUtil {
    /**
     * 返回系统代理(host:port)，没有系统代理则返回空
     */
    public static String getSystemProxy() {
        String ip = System.getProperty("http.proxyHost");
        if (!TextUtils.isEmpty(ip)) {
            // Only the host is checked, so if http.proxyPort is unset the concatenation yields
            // "host:null".
            return ip + ":" + System.getProperty("http.proxyPort");
        }
        return "";
    }

    public static String getNetworkType(Context context) {
        String netWorkClass = "unknown";
        if (context == null) {
            return netWorkClass;
        }
        // If the permission is missing or the lookup throws, the result stays "unknown". Callers
        // cannot tell this apart from a connection that is neither Wi-Fi nor mobile.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                netWorkClass = getNetworkTypeName(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return netWorkClass;
    }

    @SuppressLint("MissingPermission")
    private static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "offline";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one reported as unavailable, counts as offline.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return "offline";
        }

        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }

        if (type != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }

        int subType = networkInfo.getSubtype();
        // Mobile subtypes not listed below, including unrecognised or unknown ones, fall through
        // to "2G".
        switch (subType) {
            //4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            //5G
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";

            //3G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
        }

        return "2G";
    }

    public static String getWifiSsid(Context context) {
        String ssid = "";
        if (context != null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    ssid = connectionInfo.getSSID();
                    if (TextUtils.isEmpty(ssid)) {
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            // A null active network throws here, and the catch leaves ssid as
                            // whatever getSSID returned.
                            if (networkInfo.isConnected()) {
                                if (networkInfo.getExtraInfo() != null) {
                                    // This early return skips the unknown filter at the end and
                                    // only removes quotes.
                                    return networkInfo.getExtraInfo().replace("\"", "");
                                }
                            }
                        }
                    } else {
                        if (ssid.startsWith("\"") || ssid.startsWith("<")) {
                            // Drops the first and last character. For example "\"Home\"" becomes
                            // Home, and "<unknown ssid>" becomes "unknown ssid", which the final
                            // filter turns into an empty string.
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //过滤掉未知的SSID
        return ssid == null || ssid.contains("unknown") ? "" : ssid;
    }
}
