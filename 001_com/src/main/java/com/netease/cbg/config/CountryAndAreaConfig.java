/*
 * Exposes the static file global_oversea_mobile_list.json as one shared JSON array, loaded through
 * the base static-config class.
 */
package com.netease.cbg.config;

import com.netease.cbgbase.staticfiles.BaseStaticConfig;

import org.json.JSONArray;
import org.json.JSONException;

public class CountryAndAreaConfig extends BaseStaticConfig {

    public static class SingleTonHolder {
        /**
         * Created when the holder is first used, which is the first getInstance call, and init
         * runs right away in the constructor.
         */
        private static CountryAndAreaConfig instance = new CountryAndAreaConfig();

        private SingleTonHolder() {}
    }

    public CountryAndAreaConfig() {
        super("global_oversea_mobile_list.json", true);
        init();
    }

    @Override
    public void loadConfig() throws JSONException {
        super.loadConfig();
    }

    public static CountryAndAreaConfig getInstance() {
        return SingleTonHolder.instance;
    }

    public JSONArray getJsonArrayData() {
        return mArrayData;
    }
}
