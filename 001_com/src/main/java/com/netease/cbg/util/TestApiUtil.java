/*
 * Fires fixed test requests at the current product's HTTP client for role agency and registration
 * actions. Each method builds a parameter map keyed by act, some with hard-coded ids, server ids,
 * days and prices, and sends a GET to user_trade.py or user_info.py. Every success handler is
 * empty, so responses are received and discarded. The methods share no state and need no call
 * order; the only shared element is the static thunder hook each one checks before its body.
 */
package com.netease.cbg.util;

import android.app.Activity;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TestApiUtil {

    /**
     * Checked first by every method. When ThunderUtil.canDrop accepts the call, dropVoid takes it
     * and no request is sent.
     */
    public static Thunder thunder;

    /**
     * Sends act=agent_role to user_trade.py with a fixed agent_id, days 8 and price 1000. The
     * activity is used only as the handler's context.
     */
    public static void agent_role(final Activity activity){
        if (thunder != null) {
            Class[] clazzList = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clazzList, null, thunder, true, 3133)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clazzList, null, thunder, true, 3133);
                return;
            }
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("act","agent_role");
        stringStringMap.put("agent_id","201804271101616-1-FB4BN0EN9JMRFM");
        stringStringMap.put("days","8");
        stringStringMap.put("price","1000");
        ProductFactory.getCurrent().Http.get("user_trade.py", stringStringMap, new CbgAsyncHttpResponseHandler(activity) {
            // Each anonymous handler declares its own static thunder, independent of
            // TestApiUtil.thunder; onSuccess ignores the result.
            public static Thunder thunder;
            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

    /**
     * Lists agent roles through user_info.py, with no parameter besides act.
     */
    public static void get_agent_roles(final Activity activity){
        if (thunder != null) {
            Class[] clazzList = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clazzList, null, thunder, true, 3134)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clazzList, null, thunder, true, 3134);
                return;
            }
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("act","get_agent_roles");
        ProductFactory.getCurrent().Http.get("user_info.py", stringStringMap, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;
            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

    /**
     * Requests only the first page; page is fixed at 1, so later pages are never fetched here.
     */
    public static void myRegisterRoles(final Activity activity){
        if (thunder != null) {
            Class[] clazzList = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clazzList, null, thunder, true, 3135)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clazzList, null, thunder, true, 3135);
                return;
            }
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("act","my_register_roles");
        stringStringMap.put("page","1");
        ProductFactory.getCurrent().Http.get("user_info.py", stringStringMap, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;
            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

    /**
     * Sends act=take_back to user_trade.py with serverid taken from the current product session,
     * turned into a string by concatenation.
     */
    public static void take_back(final Activity activity){
        if (thunder != null) {
            Class[] clazzList = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clazzList, null, thunder, true, 3136)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clazzList, null, thunder, true, 3136);
                return;
            }
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("act","take_back");
        stringStringMap.put("serverid",ProductFactory.getCurrent().Session.getServerId()+"");
        stringStringMap.put("game_ordersn","");
        ProductFactory.getCurrent().Http.get("user_trade.py", stringStringMap, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;
            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

    /**
     * Registers a fixed roleid on serverid 1, whatever server the current session uses, through
     * user_trade.py.
     */
    public static void register_role(final Activity activity){
        if (thunder != null) {
            Class[] clazzList = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clazzList, null, thunder, true, 3137)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clazzList, null, thunder, true, 3137);
                return;
            }
        }
        LoginInformation.getInstance().getDefaultChoseRole(ProductFactory.getCurrent().getIdentifier(),ProductFactory.getCurrent().Session.getServerId());
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("act","register_role");
        stringStringMap.put("roleid","5adf19daf744b73f4bbd389f");
        stringStringMap.put("serverid","1");
        ProductFactory.getCurrent().Http.get("user_trade.py", stringStringMap, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;
            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

    /**
     * Cancels the registration identified by a fixed agent_id, sent to user_trade.py with
     * act=cancel_register_role.
     */
    public static void cancel_register_role(final Activity activity){
        if (thunder != null) {
            Class[] clazzList = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clazzList, null, thunder, true, 3138)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clazzList, null, thunder, true, 3138);
                return;
            }
        }
        Map<String,String> stringStringMap = new HashMap<>();
        stringStringMap.put("act","cancel_register_role");
        stringStringMap.put("agent_id","201804271501616-1-AE3NEFMJI3IMHM");
        ProductFactory.getCurrent().Http.get("user_trade.py", stringStringMap, new CbgAsyncHttpResponseHandler(activity) {
            public static Thunder thunder;
            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

}
