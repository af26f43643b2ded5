/*
 * Loads the global advertising JSON through AdvertiseLoader, with the app name and URL taken from
 * GlobalConfig, and keeps two lists parsed from it under the keys "pay_ad" and "pay_other".
 * getInstance returns a lazily created singleton bound to the app context and calls loadConfig on
 * every access. loadConfig re-parses the lists only when the MD5 of the JSON differs from the last
 * one. The getters then search those cached lists by type for ad text, sort position or the whole
 * entry.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLoader;
import com.netease.cbgbase.utils.MD5Util;
import com.netease.cbgbase.utils.Singleton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GlobalAdvertiseLoader extends AdvertiseLoader {
    public static Thunder thunder;
    /**
     * Creates the single loader on the first get, with CbgApp's context, so it outlives any
     * activity.
     */
    private static Singleton<GlobalAdvertiseLoader> instanceHolder = new Singleton<GlobalAdvertiseLoader>() {
        public static Thunder thunder;

        protected GlobalAdvertiseLoader init() {
            if (thunder == null || !ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 1459)) {
                return new GlobalAdvertiseLoader(CbgApp.getContext());
            }
            return (GlobalAdvertiseLoader) ThunderUtil.drop(new Object[0], (Class[]) null, (Object) this, thunder, false, 1459);
        }
    };
    /**
     * Last JSON that load returned non-null. parseList reads from it, so parseList needs
     * loadConfig to have succeeded at least once.
     */
    private JSONObject configJson;
    /**
     * MD5 of the JSON whose lists are currently parsed. It stays null until the first successful
     * parse.
     */
    private String lastMd5;
    private List<Advertise> payAdList;
    private List<Advertise> payOtherList;

    public GlobalAdvertiseLoader(Context context) {
        super(context, GlobalConfig.getInstance().mString_adAppName.value(), AdvertiseUtil.getGlobalAdvertiseUrl(GlobalConfig.getInstance().mString_adAppName.value()));
    }

    public void loadConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, this, thunder, false, 1460)) {
            ThunderUtil.dropVoid(new Object[0], (Class[]) null, (Object) this, thunder, false, 1460);
            return;
        }
        // A null load keeps the previous JSON and lists, so lookups keep answering from the last
        // good data.
        JSONObject data = super.load();
        if (data != null) {
            this.configJson = data;
            String md5 = null;
            try {
                md5 = MD5Util.getMd5(data.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Identical JSON skips re-parsing. TextUtils.equals treats two nulls as equal, so a
            // hash that cannot be computed on the first load leaves both lists unset.
            if (!TextUtils.equals(md5, this.lastMd5)) {
                // Both lists are parsed in one try, so if "pay_ad" throws, "pay_other" keeps its
                // old value. lastMd5 is still updated, so the same JSON is not parsed again.
                try {
                    this.payAdList = parseList("pay_ad");
                    this.payOtherList = parseList("pay_other");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.lastMd5 = md5;
            }
        }
    }

    public List<Advertise> parseList(String type) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, argTypes, this, thunder, false, 1461)) {
                return (List) ThunderUtil.drop(new Object[]{type}, argTypes, (Object) this, thunder, false, 1461);
            }
        }
        // optJSONArray returns null rather than throwing when the key is missing.
        return Advertise.parseList(this.configJson.optJSONArray(type), type);
    }

    public static GlobalAdvertiseLoader getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) null, thunder, true, 1462)) {
            return (GlobalAdvertiseLoader) ThunderUtil.drop(new Object[0], (Class[]) null, (Object) null, thunder, true, 1462);
        }
        // Every access reloads and possibly re-parses the configuration before the instance is
        // returned.
        instanceHolder.get().loadConfig();
        return (GlobalAdvertiseLoader) instanceHolder.get();
    }

    public String getPayAd(String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, argTypes, this, thunder, false, 1463)) {
                return (String) ThunderUtil.drop(new Object[]{type}, argTypes, (Object) this, thunder, false, 1463);
            }
        }
        // Returns the "ad" string of the first "pay_ad" entry whose type matches. It returns null
        // when the list was never parsed or no entry matches.
        if (this.payAdList != null) {
            for (Advertise advertise : this.payAdList) {
                if (TextUtils.equals(advertise.type, type)) {
                    return advertise.extraConfig.getString("ad");
                }
            }
        }
        return null;
    }

    public int getPayTypeSort(String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, argTypes, this, thunder, false, 1464)) {
                return ((Integer) ThunderUtil.drop(new Object[]{type}, argTypes, (Object) this, thunder, false, 1464)).intValue();
            }
        }
        // The position in "pay_other" serves as the sort rank. For example, with types [a, b], "b"
        // gives 1. Unlisted types get Integer.MAX_VALUE, so they sort after every listed type.
        if (this.payOtherList != null) {
            for (int i = 0; i < this.payOtherList.size(); i++) {
                if (TextUtils.equals(this.payOtherList.get(i).type, type)) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    public Advertise getPayTypeConfig(String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, argTypes, this, thunder, false, 1465)) {
                return (Advertise) ThunderUtil.drop(new Object[]{type}, argTypes, (Object) this, thunder, false, 1465);
            }
        }
        // Returns the first "pay_other" entry with a matching type, or null, using the same
        // matching rule as getPayTypeSort.
        if (this.payOtherList != null) {
            for (int i = 0; i < this.payOtherList.size(); i++) {
                Advertise advertise = this.payOtherList.get(i);
                if (TextUtils.equals(advertise.type, type)) {
                    return advertise;
                }
            }
        }
        return null;
    }
}
