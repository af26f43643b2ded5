package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for China Mobile's one-pass sign-in SDK (a vendor jar, not on Maven Central): only the
 * network query, read from the SIM operator code and the active network: operatortype 1 China
 * Mobile, 2 China Unicom, 3 China Telecom, 0 unknown; networktype 1 mobile data, 2 Wi-Fi, 0 none.
 */
public class AuthnHelper {
    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public JSONObject getNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
        String operator;
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                operator = "1";
                break;
            case "46001": case "46006": case "46009":
                operator = "2";
                break;
            case "46003": case "46005": case "46011":
                operator = "3";
                break;
            default:
                operator = "0";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        String network = info == null || !info.isConnected() ? "0"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
        JSONObject result = new JSONObject();
        try {
            result.put("operatortype", operator);
            result.put("networktype", network);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
