/*
 * Each getter reads the xyq product's config JSON again through configData and wraps it in a new
 * object, so it sees the config as it stands at that call. Config, DynamicConfig and SpriteConfig
 * look up keys in that JSON, while SubscribeTypeConfig gets the subscribe_types array. A missing
 * config becomes an empty JSONObject, and its lookups fall back to defaults. CreditPayStatusRecord
 * does not use the config at all: it keeps one boolean per status in AppPrefs. The singleton
 * itself holds no state.
 */
package com.netease.xyqcbg.common;

import android.text.TextUtils;

import com.netease.cbg.common.ProductContext;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.bean.IconConfig;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.config.model.SubscribeTypeConfig;
import com.netease.xyqcbg.storage.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The xyq screens' view of the app configuration: values read from the xyq product's config
 * (strings, hot activities, switches, the sprite, the subscription kinds) and the credit-pay
 * statuses the user has already seen.
 */
public class AppComponent {
    private static AppComponent instance;

    /**
     * Created on first use; synchronized so that two threads cannot create two instances.
     */
    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    private static JSONObject configData() {
        JSONObject data = ProductContext.getOrCreateFactory("xyq").getConfig().getData();
        // A null config becomes an empty object, so optBoolean gives false and optJSONArray gives
        // null instead of throwing.
        return data == null ? new JSONObject() : data;
    }

    public Config getConfig() {
        return new Config(configData());
    }

    public SpriteConfig getSpriteConfig() {
        SpriteConfig config = new SpriteConfig();
        config.sprite = configData().optString("sprite");
        return config;
    }

    public SubscribeTypeConfig getSubscribeTypeConfig() {
        // When subscribe_types is missing, SubscribeTypeConfig receives null.
        return new SubscribeTypeConfig(configData().optJSONArray("subscribe_types"));
    }

    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig(configData());
    }

    public CreditPayStatusRecord getCreditPayStatusRecord() {
        // A new record on each call; it has no instance fields, so every record reads and writes
        // the same prefs entries.
        return new CreditPayStatusRecord();
    }

    public static class Config {
        private final JSONObject data;
        public final Switch creditPaySwitch;
        public final Value privacyPolicyUrl;

        Config(JSONObject data) {
            this.data = data;
            // A missing credit_pay_switch key reads as closed.
            this.creditPaySwitch = new Switch(data.optBoolean("credit_pay_switch"));
            this.privacyPolicyUrl = new Value(data.optString("privacy_policy_url"));
        }

        public String getString(String key) {
            // A missing key gives an empty string rather than null.
            return data.optString(key);
        }

        /** The hot activities of the message centre, newest first as the config lists them. */
        public List<Advertise> getHotActions() {
            JSONArray actions = data.optJSONArray("hot_actions");
            // With no hot_actions key the result is an empty list rather than null, so callers can
            // loop over it without a check.
            if (actions == null) {
                return new ArrayList<>();
            }
            // The array is written back to text and parsed into Advertise objects by
            // JsonBundleUtils.
            return JsonBundleUtils.parseList(actions.toString(), Advertise[].class);
        }
    }

    public static class Switch {
        private final boolean open;

        Switch(boolean open) {
            this.open = open;
        }

        public boolean isOpen() {
            return open;
        }
    }

    public static class Value {
        private final String value;

        Value(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** The tab bar's look as the config gives it ("navigation_config", "tab_icon_configs"). */
    public static class DynamicConfig {
        private final JSONObject data;

        DynamicConfig(JSONObject data) {
            this.data = data;
        }

        public IconConfig getNavigationConfig() {
            JSONObject navigation = data.optJSONObject("navigation_config");
            // Unlike the tab list, a missing navigation_config gives null, so callers must check
            // for it.
            return navigation == null ? null : JsonBundleUtils.fromJson(navigation.toString(), IconConfig.class);
        }

        public List<IconConfig> getTabIconConfigs() {
            JSONArray tabs = data.optJSONArray("tab_icon_configs");
            if (tabs == null) {
                return new ArrayList<>();
            }
            return JsonBundleUtils.parseList(tabs.toString(), IconConfig[].class);
        }
    }

    public static class SpriteConfig {
        public String sprite;
    }

    /** Which credit-pay account statuses the user has been shown (kept in the app prefs). */
    public static class CreditPayStatusRecord {
        private static final String KEY = "credit_pay_status_read_";

        public boolean isStatusRead(String status) {
            // Each status has its own key; for example, status "frozen" uses
            // credit_pay_status_read_frozen. A null or empty status is never counted as read.
            return !TextUtils.isEmpty(status) && AppPrefs.getPreferences().getBoolean(KEY + status, false);
        }

        public void markStatusRead(String status) {
            // A null or empty status is ignored, so it can never be marked read.
            if (!TextUtils.isEmpty(status)) {
                AppPrefs.getPreferences().putBoolean(KEY + status, true);
            }
        }
    }
}
