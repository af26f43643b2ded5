/*
 * Holds a minimum zhuan tier and grade for a search condition, kept in the condition's
 * extra-values JSON under min_zhuan, max_zhuan, grade_low, grade_high and a has_data flag. onClick
 * opens a RankSelectDialog bound to this parser. The dialog's confirm callback checks the low
 * grade, writes the tier and grade back and refreshes the activity. getShowText and setQueryParam
 * read the same keys, so has_data decides both whether a range or the unrestricted text is shown
 * and whether any query parameter is sent. Each method first offers its call to the static thunder
 * hook through ThunderUtil, and skips its own body when ThunderUtil.canDrop accepts it.
 */
package com.netease.cbg.conditionparser;

import android.text.TextUtils;

import com.netease.cbg.dialog.RankSelectDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ZhuanRankConditionParser extends ConditionParser {

    /**
     * These bounds serve as the parse defaults for an empty low or high grade, and MAX_GRADE is
     * also the limit checked when the dialog is confirmed.
     */
    private static final int MIN_GRADE = 0;
    private static final int MAX_GRADE = 9999;

    /**
     * These are parallel lists filled once by loadConfig, where index i of zhuans pairs with label
     * i of values; getShowText indexes values directly by the stored tier number, which works
     * because the tiers are 0 to 3 in order.
     */
    private List<Integer> zhuans = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private Map<Integer, String> valuesMap = new HashMap<>();

    public ZhuanRankConditionParser(Condition condition) {
        super(condition);
        // The tier lists are filled during construction, so getZhuanSelections is already
        // populated when the dialog asks for it.
        loadConfig();
    }

    private void loadConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1255)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1255);
            return;
        }
        zhuans.addAll(Arrays.asList(0, 1, 2, 3));
        values.addAll(Arrays.asList("0转", "1转", "2转", "3转"));

        for (int i = 0; i < zhuans.size(); i++) {
            valuesMap.put(zhuans.get(i), values.get(i));
        }
    }

    public List<String> getZhuanSelections() {
        // This returns the live list rather than a copy, so a caller that changes it also changes
        // the labels getShowText prints.
        return values;
    }

    public int getMaxGrade() {
        return MAX_GRADE;
    }

    public int getMinGrade() {
        return MIN_GRADE;
    }

    public int getMinZhuan() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1256)) {
            return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1256);
        }
        // An absent min_zhuan falls back to tier 0, the lowest label.
        return mCondition.getExtraValues().optInt("min_zhuan", 0);
    }

    public int getMaxZhuan() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1257)) {
            return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1257);
        }
        // An absent max_zhuan falls back to tier 3, the highest label.
        return mCondition.getExtraValues().optInt("max_zhuan", 3);
    }

    public String getGradeLow() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1258)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1258);
        }
        // This returns the raw text the dialog stored rather than a parsed number, and an empty
        // string when nothing has been saved.
        return mCondition.getExtraValues().optString("grade_low", "");
    }

    public String getGradeHigh() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1259)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1259);
        }
        return mCondition.getExtraValues().optString("grade_high", "");
    }

    @Override
    public void onClick(final IConditionActivity activity) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity}, new Class[]{IConditionActivity.class}, this, thunder, false, 1260)) {
            ThunderUtil.dropVoid(new Object[]{activity}, new Class[]{IConditionActivity.class}, this, thunder, false, 1260);
            return;
        }
        super.onClick(activity);
        final RankSelectDialog dialog = new RankSelectDialog(activity.getActivity());
        dialog.setZhuanRankConditionParser(this);
        dialog.show();
        dialog.setOnConfirmListener(new RankSelectDialog.OnConfirmListener() {
            public static Thunder thunder;

            @Override
            public boolean onConfirm() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1243)) {
                    return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1243);
                }
                try {
                    // An empty or unparsable low grade becomes MIN_GRADE and passes this check, so
                    // "abc" counts as 0. Only a number above 9999, such as "10000", is rejected,
                    // and returning false leaves the condition unchanged.
                    if (parseGrade(dialog.getGradeLow(), MIN_GRADE) > MAX_GRADE) {
                        ToastUtil.show(activity.getActivity(), "最低等级不能超过9999");
                        return false;
                    }

                    // Only the minimum tier and the low grade are written here; max_zhuan and
                    // grade_high keep whatever they held, so display falls back to their defaults
                    // unless they are set elsewhere. has_data switches the condition on for both
                    // display and query building.
                    mCondition.getExtraValues().put("min_zhuan", dialog.getZhuanMin());
                    mCondition.getExtraValues().put("grade_low", dialog.getGradeLow());
                    mCondition.getExtraValues().put("has_data", true);
                    activity.refresh();
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    public String getShowText() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1261)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1261);
        }
        // For example, min_zhuan 1 and grade_low "85" with no max values stored give label 1 with
        // grade 85, then a dash, then label 3 with grade 9999. Stored tiers must lie within 0 to 3
        // because they index values directly.
        if (mCondition.getExtraValues().optBoolean("has_data")) {
            int minZhuan = mCondition.getExtraValues().optInt("min_zhuan", 0);
            int maxZhuan = mCondition.getExtraValues().optInt("max_zhuan", 3);

            String low = mCondition.getExtraValues().optString("grade_low", "");
            String high = mCondition.getExtraValues().optString("grade_high", "");
            int min = parseGrade(low, 0);
            int max = parseGrade(high, MAX_GRADE);
            return String.format("%s%s级-%s%s级", values.get(minZhuan), min, values.get(maxZhuan), max);
        } else {
            return "不限";
        }
    }

    @Override
    public void setQueryParam(Map<String, String> paramsMap) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{paramsMap}, new Class[]{Map.class}, this, thunder, false, 1262)) {
            ThunderUtil.dropVoid(new Object[]{paramsMap}, new Class[]{Map.class}, this, thunder, false, 1262);
            return;
        }
        if (mCondition.getExtraValues().optBoolean("has_data")) {
            // Unlike getShowText, which reads the key directly, this goes through getMinZhuan and
            // therefore through its hook check.
            int minZhuan = getMinZhuan();
            getMaxZhuan();

            String low = mCondition.getExtraValues().optString("grade_low", "");
            String high = mCondition.getExtraValues().optString("grade_high", "");
            int min = parseGrade(low, 0);
            parseGrade(high, MAX_GRADE);

            // the transmigration tier is encoded in the thousands digit, so the grade is capped at
            // 999 and cannot carry into it
            min = Math.min(min, 999) + minZhuan * 1000;
            // As a worked example, tier 2 with grade "85" sends equip_level 2085, grade "1500" is
            // capped to 999 and sends 2999, and an empty grade sends 2000.
            paramsMap.put("equip_level", "" + min);
        }
    }

    private int parseGrade(String gradeStr, int defaultValue) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{gradeStr, defaultValue}, new Class[]{String.class, Integer.TYPE}, this, thunder, false, 1263)) {
            return (int) ThunderUtil.drop(new Object[]{gradeStr, defaultValue}, new Class[]{String.class, Integer.TYPE}, this, thunder, false, 1263);
        }
        // Null or empty text returns the default without attempting a parse.
        if (TextUtils.isEmpty(gradeStr)) {
            return defaultValue;
        }
        try {
            // Any parse failure, including text too large for an int, falls through to the
            // default, while negative numbers such as "-5" parse and are returned as they are.
            return Integer.parseInt(gradeStr);
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    @Override
    public void apply() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1264)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1264);
            return;
        }
        super.apply();
    }

    /**
     * This static hook is checked at the top of every method, and while it is null each method
     * runs its own body.
     */
    public static Thunder thunder;
}
