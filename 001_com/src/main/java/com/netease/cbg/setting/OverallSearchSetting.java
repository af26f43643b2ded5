/*
 * Saves and restores search condition state per search kind in the store overall_search_setting.
 * saveConditionValues writes each condition's value and extra values under keys built by valueKey
 * and extraValuesKey, and loadConditionValues reads them back into the same Condition objects.
 * Both calls must get the same act and kind for the keys to match. Only conditions with a
 * non-empty keyword take part either way.
 */
package com.netease.cbg.setting;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbg.models.OverAllSearchKind;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.Singleton;

import java.util.List;

import org.json.JSONObject;

public class OverallSearchSetting extends SettingPrefs {
    public static Thunder thunder;

    private static Singleton<OverallSearchSetting> singleton = new Singleton<OverallSearchSetting>() {
        public static Thunder thunder;

        @Override
        protected OverallSearchSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2977)) {
                return (OverallSearchSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2977);
            }
            return new OverallSearchSetting("overall_search_setting");
        }
    };

    public static OverallSearchSetting get() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2978)) {
            return (OverallSearchSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2978);
        }
        return singleton.get();
    }

    /**
     * The store name is a parameter, though init passes overall_search_setting.
     */
    protected OverallSearchSetting(String name) {
        super(CbgApp.getContext(), name);
    }

    public void saveConditionValues(String act, OverAllSearchKind kind) {
        if (thunder != null) {
            Class[] cs = {String.class, OverAllSearchKind.class};
            if (ThunderUtil.canDrop(new Object[]{act, kind}, cs, this, thunder, false, 2979)) {
                ThunderUtil.dropVoid(new Object[]{act, kind}, cs, this, thunder, false, 2979);
                return;
            }
        }
        // A kind without a conditions list leaves the store untouched.
        List<Condition> conditions = kind.getConditions();
        if (conditions == null) {
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            Condition condition = conditions.get(i);
            if (!TextUtils.isEmpty(condition.getKeyword())) {
                putString(valueKey(act, kind, condition), condition.getValue());
                // Extra values are stored through toString, and loadConditionValues parses that
                // text back with new JSONObject.
                putString(extraValuesKey(act, kind, condition), condition.getExtraValues().toString());
            }
        }
    }

    public void loadConditionValues(String act, OverAllSearchKind kind) {
        if (thunder != null) {
            Class[] cs = {String.class, OverAllSearchKind.class};
            if (ThunderUtil.canDrop(new Object[]{act, kind}, cs, this, thunder, false, 2980)) {
                ThunderUtil.dropVoid(new Object[]{act, kind}, cs, this, thunder, false, 2980);
                return;
            }
        }
        // As in saving, a null conditions list means nothing is read.
        List<Condition> conditions = kind.getConditions();
        if (conditions == null) {
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            Condition condition = conditions.get(i);
            if (!TextUtils.isEmpty(condition.getKeyword())) {
                // A missing key keeps the condition's current value, since that value is passed as
                // the fallback.
                condition.setValue(getString(valueKey(act, kind, condition), condition.getValue()));
                try {
                    // A missing key gives "{}", an empty object; stored text that is not valid
                    // JSON throws, is caught, and leaves the condition's extra values as they
                    // were.
                    condition.setExtraValues(new JSONObject(getString(extraValuesKey(act, kind, condition), "{}")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String valueKey(String act, OverAllSearchKind kind, Condition condition) {
        if (thunder != null) {
            Class[] cs = {String.class, OverAllSearchKind.class, Condition.class};
            if (ThunderUtil.canDrop(new Object[]{act, kind, condition}, cs, this, thunder, false, 2981)) {
                return (String) ThunderUtil.drop(new Object[]{act, kind, condition}, cs, this, thunder, false, 2981);
            }
        }
        // Example: act "list", kind.act "role" and identifier "level" give list_role_level_values,
        // and extraValuesKey gives list_role_level_extra_values for the same inputs.
        return String.format("%s_%s_%s_values", act, kind.act, condition.getIdentifier());
    }

    private String extraValuesKey(String act, OverAllSearchKind kind, Condition condition) {
        if (thunder != null) {
            Class[] cs = {String.class, OverAllSearchKind.class, Condition.class};
            if (ThunderUtil.canDrop(new Object[]{act, kind, condition}, cs, this, thunder, false, 2982)) {
                return (String) ThunderUtil.drop(new Object[]{act, kind, condition}, cs, this, thunder, false, 2982);
            }
        }
        return String.format("%s_%s_%s_extra_values", act, kind.act, condition.getIdentifier());
    }
}
