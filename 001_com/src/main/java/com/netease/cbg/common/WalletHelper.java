/*
 * Static helpers for two wallet server calls, signing a card and applying a payment, plus parsers
 * for card data and a way to get a device id. Each of the two calls can be sent in two ways.
 * applySignCard and applyPay copy a Bundle's entries into a string map and POST it over HTTPS
 * themselves. The matching getXxxUrl and getXxxParams methods return the same address and map, for
 * a caller that sends the request another way. parseVerifySignArgs and parseVerifyPayArgs go the
 * other direction, turning a server JSON object into a Bundle of strings. Apart from the static
 * hook fields, nothing is kept between calls.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.mobsecurity.interfacejni.SecruityInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHelper {
    /**
     * When this is set and ThunderUtil.canDrop agrees, each static method hands its arguments over
     * and returns ThunderUtil's result instead of running its own body.
     */
    public static Thunder thunder;

    /**
     * 钱包签名卡申请
     */
    public static void applySignCard(Bundle params, CbgAsyncHttpResponseHandler hanler) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{Bundle.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{params, hanler}, clsArg, null, thunder, true, 1784)) {
                ThunderUtil.dropVoid(new Object[]{params, hanler}, clsArg, null, thunder, true, 1784);
                return;
            }
        }
        // Bundle.getString gives null for a value that is not a String, so such entries are sent
        // as null in the map.
        Map<String, String> map = new HashMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.getString(key));
        }
        // The handler that the caller passed in receives the server's response.
        GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/sign_card", map, hanler);
    }

    /**
     * Same path as applySignCard, for callers that send the request themselves with
     * getApplySignCardParams.
     */
    public static String getApplySignCardUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1785)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 1785);
        }
        return GlobalConfig.getInstance().mRootHttp.getHttpsUrl("wallet/sign_card");
    }

    public static Map<String, String> getApplySignCardParams(Bundle params) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{params}, clsArg, null, thunder, true, 1786)) {
                return (Map) ThunderUtil.drop(new Object[]{params}, clsArg, null, thunder, true, 1786);
            }
        }
        // Builds exactly the map that applySignCard would post.
        Map<String, String> map = new HashMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.getString(key));
        }
        return map;
    }

    /**
     * Each key of cardInfo becomes a string in the Bundle. getString turns numbers and booleans
     * into text, and a JSONException stops the copy and reaches the caller.
     */
    public static Bundle parseVerifySignArgs(JSONObject cardInfo) throws JSONException {
        if (thunder != null) {
            Class[] clsArg = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{cardInfo}, clsArg, null, thunder, true, 1787)) {
                return (Bundle) ThunderUtil.drop(new Object[]{cardInfo}, clsArg, null, thunder, true, 1787);
            }
        }
        Bundle params = new Bundle();
        Iterator<String> keys = cardInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.putString(key, cardInfo.getString(key));
        }
        return params;
    }

    /**
     * 钱包支付申请
     */
    public static void applyPay(Bundle params, CbgAsyncHttpResponseHandler handler) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{Bundle.class, CbgAsyncHttpResponseHandler.class};
            if (ThunderUtil.canDrop(new Object[]{params, handler}, clsArg, null, thunder, true, 1788)) {
                ThunderUtil.dropVoid(new Object[]{params, handler}, clsArg, null, thunder, true, 1788);
                return;
            }
        }
        Map<String, String> map = new HashMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.getString(key));
        }
        // Same map building as applySignCard, sent to wallet/apply_pay instead.
        GlobalConfig.getInstance().mRootHttp.httpsPost("wallet/apply_pay", map, handler);
    }

    public static String getApplyPayUrl() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 1789)) {
            return (String) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 1789);
        }
        return GlobalConfig.getInstance().mRootHttp.getHttpsUrl("wallet/apply_pay");
    }

    public static Map<String, String> getApplyPayParams(Bundle params) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{params}, clsArg, null, thunder, true, 1790)) {
                return (Map) ThunderUtil.drop(new Object[]{params}, clsArg, null, thunder, true, 1790);
            }
        }
        Map<String, String> map = new HashMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.getString(key));
        }
        return map;
    }

    /**
     * Same conversion as parseVerifySignArgs, used on the pay side.
     */
    public static Bundle parseVerifyPayArgs(JSONObject cardInfo) throws JSONException {
        if (thunder != null) {
            Class[] clsArg = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{cardInfo}, clsArg, null, thunder, true, 1791)) {
                return (Bundle) ThunderUtil.drop(new Object[]{cardInfo}, clsArg, null, thunder, true, 1791);
            }
        }
        Bundle params = new Bundle();
        Iterator<String> keys = cardInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.putString(key, cardInfo.getString(key));
        }
        return params;
    }

    public static class CardInfo {
        public static Thunder thunder;
        public String bankId;
        public String bankName;
        public String bankStyleId;
        public String cardType;
        public String cardTypeName;
        public String cardNoTail;
        public String quickPayId;
        public boolean supportWithdraw;

        /**
         * Returns null for null input, for text that is not a JSON object, and when any of the
         * eight keys is missing or supportWithdraw cannot be read as a boolean, so a caller never
         * gets a half-filled card. For example, a string with every key except quickPayId fails at
         * that getString and returns null.
         */
        public static CardInfo parseJSON(String data) {
            if (thunder != null) {
                Class[] clsArg = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{data}, clsArg, null, thunder, true, 1782)) {
                    return (CardInfo) ThunderUtil.drop(new Object[]{data}, clsArg, null, thunder, true, 1782);
                }
            }
            if (data == null) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(data);
                CardInfo info = new CardInfo();

                info.bankId = json.getString("bankId");
                info.bankName = json.getString("bankName");
                info.bankStyleId = json.getString("bankStyleId");

                info.cardType = json.getString("cardType");
                info.cardTypeName = json.getString("cardTypeName");
                info.cardNoTail = json.getString("cardNoTail");
                info.quickPayId = json.getString("quickPayId");
                info.supportWithdraw = json.getBoolean("supportWithdraw");

                return info;

            } catch (JSONException e) {
            }
            return null;
        }
    }

    public static class CardTypeInfo {
        public static Thunder thunder;
        public String bankId;
        public String bankName;
        public String bankStyleId;
        public String cardType;
        public String cardTypeName;

        /**
         * Follows the same rules as CardInfo.parseJSON, but for only the five bank and card-type
         * keys. Extra keys such as cardNoTail are ignored.
         */
        public static CardTypeInfo parseJSON(String data) {
            if (thunder != null) {
                Class[] clsArg = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{data}, clsArg, null, thunder, true, 1783)) {
                    return (CardTypeInfo) ThunderUtil.drop(new Object[]{data}, clsArg, null, thunder, true, 1783);
                }
            }
            if (data == null) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(data);
                CardTypeInfo info = new CardTypeInfo();

                info.bankId = json.getString("bankId");
                info.bankName = json.getString("bankName");
                info.bankStyleId = json.getString("bankStyleId");

                info.cardType = json.getString("cardType");
                info.cardTypeName = json.getString("cardTypeName");

                return info;

            } catch (JSONException e) {
            }
            return null;
        }
    }


    /**
     * 生成提交给钱包的deviceId
     */
    public static String getWalletDeviceId(Context context) {
        if (thunder != null) {
            Class[] clsArg = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArg, null, thunder, true, 1792)) {
                return (String) ThunderUtil.drop(new Object[]{context}, clsArg, null, thunder, true, 1792);
            }
        }
        // A new SecruityInfo is built for the context on every call and asked for getUUID with the
        // fixed argument 101. Its result is returned unchanged.
        SecruityInfo securityInfo = new SecruityInfo(context);
        String deviceId = securityInfo.getUUID(101);
        return deviceId;
    }

}
