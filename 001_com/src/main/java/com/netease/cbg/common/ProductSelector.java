/*
 * Keeps the current game product identifier and the last three products chosen, persisting both as
 * strings in one SharedPreferences file. getInstance lazily creates a single ProductSelector; its
 * constructor reads both keys and rebuilds the static recentProducts list from the stored JSON.
 * setCurrentIdentifier records the new identifier through addRecentProduct, which reorders and
 * trims the list, serialises it back to JSON and saves. It then saves again once the identifier
 * field holds the new value. getCurrentIdentifier lets ChannelConfig override the stored value or
 * supply a default.
 */
package com.netease.cbg.common;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.sp.SharedPrefsFactory;

import app.event.BaseLogEvent;
import logging.CbgLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSelector {
    private static ProductSelector instance;
    /**
     * Static, so it is shared by all instances; loadRecentProducts replaces it, and
     * addRecentProduct may replace it with a subList view holding at most three entries.
     */
    private static List<RecentProduct> recentProducts = new ArrayList<>();
    public static Thunder thunder;
    public String currentProductIdentifier;
    public String recentLoginGames;
    /**
     * Field initialisers run before the constructor body, so prefs is ready when the constructor
     * reads from it.
     */
    private SharedPreferences prefs = SharedPrefsFactory.getDefaultPreferences(CbgApp.getContext(), "com.netease" +
            ".cbg.setting");

    public ProductSelector() {
        currentProductIdentifier = prefs.getString("current_product_identifier", null);
        recentLoginGames = prefs.getString("recent_login_games", null);
        loadRecentProducts();
    }

    public static String getCurrentIdentifier() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16537)) {
            return (String) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16537);
        }
        ThunderUtil.canTrace(16537);
        // Channel type three ignores the stored product and returns the channel's server; type
        // five falls back to "xyq" only when nothing is stored.
        if (ChannelConfig.getInstance().isTypeThree()) {
            return ChannelConfig.getInstance().getServer();
        }
        String product = getInstance().currentProductIdentifier;
        if (TextUtils.isEmpty(product) && ChannelConfig.getInstance().isTypeFive()) {
            product = "xyq";
        }

        return product;
    }

    public static ProductSelector getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16536)) {
            return (ProductSelector) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16536);
        }
        ThunderUtil.canTrace(16536);
        if (instance == null) {
            instance = new ProductSelector();
        }
        return instance;
    }

    private void setRecentLoginGames(String recentLoginGames) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{recentLoginGames}, paramTypes, this, thunder, false, 16539)) {
                ThunderUtil.dropVoid(new Object[]{recentLoginGames}, paramTypes, this, thunder, false, 16539);
                return;
            }
        }
        ThunderUtil.canTrace(16539);
        this.recentLoginGames = recentLoginGames;
        saveState();
    }

    public List<RecentProduct> getRecentProducts() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16543)) {
            return (List<RecentProduct>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16543);
        }
        ThunderUtil.canTrace(16543);
        // Returns a new list, so callers can change it without touching the stored one; the
        // RecentProduct objects inside are shared.
        return new ArrayList<>(recentProducts);
    }

    @SuppressLint("JSONGetValueError")
    public void loadRecentProducts() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16544)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16544);
            return;
        }
        ThunderUtil.canTrace(16544);
        // The list is reset before parsing. A missing identifier or recent_load_time throws and is
        // reported, and entries parsed before that point stay in the list.
        recentProducts = new ArrayList<>();
        if (TextUtils.isEmpty(recentLoginGames)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(recentLoginGames);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                RecentProduct product = new RecentProduct();
                product.identifier = object.getString("identifier");
                product.recentLoadTime = object.getLong("recent_load_time");
                // Entries with an empty identifier are dropped.
                if (!TextUtils.isEmpty(product.identifier)) {
                    recentProducts.add(product);
                }
            }
        } catch (JSONException e) {
            CrashReportManager.reportException(e);
        }

    }

    public void saveState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16541)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16541);
            return;
        }
        ThunderUtil.canTrace(16541);
        saveToPreferences();
    }

    public void saveToPreferences() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16540)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16540);
            return;
        }
        ThunderUtil.canTrace(16540);
        // apply writes asynchronously; a null value removes that key from the file.
        prefs.edit().putString("current_product_identifier", currentProductIdentifier)
                .putString("recent_login_games", recentLoginGames).apply();
    }

    public void setCurrentIdentifier(String currentIdentifier) {
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{currentIdentifier}, paramTypes, this, thunder, false, 16538)) {
                ThunderUtil.dropVoid(new Object[]{currentIdentifier}, paramTypes, this, thunder, false, 16538);
                return;
            }
        }
        ThunderUtil.canTrace(16538);
        // Setting the same value, null included, does nothing: no log, no recent entry and no
        // save.
        if (TextUtils.equals(currentIdentifier, this.currentProductIdentifier)) {
            return;
        }
        CbgLog.log("devtest", "setCurrentIdentifier:" + currentIdentifier);

        // Report where an "other" product was set from, using the first stack frames
        if ("other".equals(currentIdentifier)) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < stackTraceElements.length; i++) {
                // Keeps frames 0 to 10, so at most 11 lines are reported.
                if (i > 10) {
                    break;
                }
                StackTraceElement ste = stackTraceElements[i];
                builder.append(ste.getClassName())
                        .append(".")
                        .append(ste.getMethodName())
                        .append("\n");
            }
            BaseLogEvent event = new BaseLogEvent("misc", "", true);
            event.putString("misc_type", "set_product_error");
            event.putString("stack_trace", builder.toString());
            event.putString("set_product_value", currentIdentifier);
            EventTracker.getInstance().track(event);
        }

        // addRecentProduct already saves, but the field still holds the old identifier at that
        // point; the saveState below is what persists the new one.
        addRecentProduct(currentIdentifier, System.currentTimeMillis());
        currentProductIdentifier = currentIdentifier;
        saveState();
    }

    /**
     * Example: with [a, b, c], adding b gives [b, a, c]; adding d gives [d, b, a, c], trimmed to
     * [d, b, a]. An empty identifier changes nothing, and every earlier copy of the identifier is
     * removed.
     */
    public void addRecentProduct(final String identifier, Long recentLoadTime) {
        if (thunder != null) {
            Class[] paramTypes = {String.class, Long.class};
            if (ThunderUtil.canDrop(new Object[]{identifier, recentLoadTime}, paramTypes, this, thunder, false, 16545)) {
                ThunderUtil.dropVoid(new Object[]{identifier, recentLoadTime}, paramTypes, this, thunder, false, 16545);
                return;
            }
        }
        ThunderUtil.canTrace(16545);
        if (TextUtils.isEmpty(identifier)) {
            return;
        }

        RecentProduct product = new RecentProduct();
        product.identifier = identifier;
        product.recentLoadTime = recentLoadTime;

        final List<RecentProduct> productToRemove = new ArrayList<>();
        for (int i = 0; i < recentProducts.size(); i++) {
            RecentProduct recentProduct = recentProducts.get(i);
            if (TextUtils.equals(identifier, recentProduct.identifier)) {
                productToRemove.add(recentProduct);
            }
        }
        if (productToRemove.size() > 0) {
            recentProducts.removeAll(productToRemove);
        }

        recentProducts.add(0, product);

        if (recentProducts.size() > 3) {
            recentProducts = recentProducts.subList(0, 3);
        }

        JSONArray array = new JSONArray();
        for (int i = 0; i < recentProducts.size(); i++) {
            RecentProduct recentProduct = recentProducts.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("identifier", recentProduct.identifier);
                object.put("recent_load_time", recentProduct.recentLoadTime);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // setRecentLoginGames stores the JSON on the singleton and saves both keys.
        getInstance().setRecentLoginGames(array.toString());

    }

    /**
     * recentLoadTime holds milliseconds since the epoch when set through setCurrentIdentifier.
     */
    public static class RecentProduct {
        public String identifier;

        public long recentLoadTime;
    }
}
