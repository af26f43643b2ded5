/*
 * Handles a combined turn and grade range condition. loadConfig builds five turn labels for turns
 * 0 to 4, and the fifth label depends on isSearchAllBeatType. onClick opens a dialog whose confirm
 * handler validates the input, then stores the min and max turn, the raw grade strings and a
 * has_data flag in the condition's extra values. getShowText and setQueryParam read these values
 * back, and a blank or unparsable grade counts as 0 for the low end and 200 for the high end.
 */
package com.netease.cbg.conditionparser;

import android.text.TextUtils;

import com.netease.cbg.dialog.ZhuanGradeSelectDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ZhuanGradeConditionParser extends ConditionParser {
    public static Thunder thunder;

    /**
     * MIN_GRADE fills in a blank lower grade; MAX_GRADE fills in a blank upper grade and is the
     * highest grade the confirm handler accepts.
     */
    private static final int MIN_GRADE = 0;
    private static final int MAX_GRADE = 200;
    /**
     * zhuans, values and valuesMap run in parallel: turn i maps to the label values[i], and
     * getShowText indexes values by turn number, so stored turns must be 0 to 4.
     */
    private List<Integer> zhuans = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private Map<Integer, String> valuesMap = new HashMap<>();

    public ZhuanGradeConditionParser(Condition condition) {
        super(condition);
        // loadConfig reads the condition's extra configs, so it runs in the constructor after
        // super has set mCondition.
        loadConfig();
    }

    private void loadConfig() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1339)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1339);
                return;
            }
        }
        zhuans.addAll(Arrays.asList(0, 1, 2, 3, 4));

        if (isSearchAllBeatType()) {
            values.addAll(Arrays.asList("0转", "1转", "2转", "3转", "点化"));
        } else {
            values.addAll(Arrays.asList("0转", "1转", "2转", "3转", "飞升"));
        }
        // Both lists hold five entries, so the loop pairs each turn with its label by index.
        for (int i = 0; i < zhuans.size(); i++) {
            valuesMap.put(zhuans.get(i), values.get(i));
        }
    }

    public int getMinZhuan() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1340)) {
                return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1340);
            }
        }
        // When nothing is stored, the turn range defaults to the full span 0 to 4.
        return mCondition.getExtraValues().optInt("min_zhuan", 0);
    }

    public int getMaxZhuan() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1341)) {
                return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1341);
            }
        }
        return mCondition.getExtraValues().optInt("max_zhuan", 4);
    }

    public String getGradeLow() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1342)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1342);
            }
        }
        // Grades are kept as the raw text from the dialog, and an empty string means the end is
        // open.
        return mCondition.getExtraValues().optString("grade_low", "");
    }

    public String getGradeHigh() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1343)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1343);
            }
        }
        return mCondition.getExtraValues().optString("grade_high", "");
    }

    @Override
    public void onClick(final IConditionActivity activity) {
        if (thunder != null) {
            Class[] paramTypes = {IConditionActivity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, paramTypes, this, thunder, false, 1344)) {
                ThunderUtil.dropVoid(new Object[]{activity}, paramTypes, this, thunder, false, 1344);
                return;
            }
        }
        super.onClick(activity);
        final ZhuanGradeSelectDialog dialog = new ZhuanGradeSelectDialog(activity.getActivity());
        dialog.setZhuanGradeConditionParser(this);
        dialog.show();
        dialog.setOnConfirmListener(new ZhuanGradeSelectDialog.OnConfirmListener() {
            public static Thunder thunder;

            @Override
            public boolean onConfirm() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1253)) {
                        return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1253);
                    }
                }
                try {
                    // A blank low grade counts as 0; a value such as "250" shows a toast and
                    // returns false, which leaves the dialog open.
                    int minGrade = parseGrade(dialog.getGradeLow(), MIN_GRADE);
                    if (minGrade > MAX_GRADE) {
                        ToastUtil.show(activity.getActivity(), "最低等级不能超过" + MAX_GRADE);
                        return false;
                    }
                    int maxGrade = parseGrade(dialog.getGradeHigh(), MAX_GRADE);
                    if (maxGrade > MAX_GRADE) {
                        ToastUtil.show(activity.getActivity(), "最高等级不能超过" + MAX_GRADE);
                        return false;
                    }
                    // Turn order is checked before grades, because grades only need comparing when
                    // both ends share a turn.
                    if (dialog.getZhuanMax() < dialog.getZhuanMin()) {
                        ToastUtil.show(activity.getActivity(), "最低等级不能超过最高等级");
                        return false;
                    }

                    // For example, turn 2 grade 150 to turn 3 grade 50 passes, while turn 2 grade
                    // 150 to turn 2 grade 50 is rejected.
                    if (dialog.getZhuanMin() == dialog.getZhuanMax()) {
                        if (parseGrade(dialog.getGradeLow(), MIN_GRADE) > parseGrade(dialog.getGradeHigh(), MAX_GRADE)) {
                            ToastUtil.show(activity.getActivity(), "最低等级不能超过最高等级");
                            return false;
                        }
                    }

                    // JSONObject.put can throw JSONException, which is caught below and returns
                    // false; setting has_data is what makes getShowText and setQueryParam use
                    // these values.
                    mCondition.getExtraValues().put("min_zhuan", dialog.getZhuanMin());
                    mCondition.getExtraValues().put("max_zhuan", dialog.getZhuanMax());
                    mCondition.getExtraValues().put("grade_low", dialog.getGradeLow());
                    mCondition.getExtraValues().put("grade_high", dialog.getGradeHigh());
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
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1345)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1345);
            }
        }
        // For example, min turn 1 with a blank low grade and max turn 3 with high grade "120" give
        // the first label, then 0, then the fourth label, then 120; without has_data the fixed
        // unlimited text is returned.
        if (mCondition.getExtraValues().optBoolean("has_data")) {
            int minZhuan = mCondition.getExtraValues().optInt("min_zhuan", 0);
            int maxZhuan = mCondition.getExtraValues().optInt("max_zhuan", 4);
            String gradeLow = mCondition.getExtraValues().optString("grade_low", "");
            String gradeHigh = mCondition.getExtraValues().optString("grade_high", "");

            int lowGrade = parseGrade(gradeLow, MIN_GRADE);
            int heightGrade = parseGrade(gradeHigh, MAX_GRADE);
            return String.format("%s%s级-%s%s级", values.get(minZhuan), lowGrade, values.get(maxZhuan), heightGrade);
        }
        return "不限";
    }

    @Override
    public void setQueryParam(Map<String, String> vars) {
        if (thunder != null) {
            Class[] paramTypes = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{vars}, paramTypes, this, thunder, false, 1346)) {
                ThunderUtil.dropVoid(new Object[]{vars}, paramTypes, this, thunder, false, 1346);
                return;
            }
        }
        if (mCondition.getExtraValues().optBoolean("has_data")) {
            int minZhuan = getMinZhuan();
            int maxZhuan = getMaxZhuan();
            String gradeLow = mCondition.getExtraValues().optString("grade_low", "");
            String gradeHigh = mCondition.getExtraValues().optString("grade_high", "");

            int lowGrade = parseGrade(gradeLow, MIN_GRADE);
            int heightGrade = parseGrade(gradeHigh, MAX_GRADE);
            // the query level combines both: zhuan * 1000 + grade
            lowGrade = minZhuan * 1000 + lowGrade;
            heightGrade = maxZhuan * 1000 + heightGrade;

            // For example, min turn 1 with a blank low grade gives 1000, and max turn 4 with grade
            // 150 gives 4150; the search type only decides which key names are used.
            if (isSearchAllBeatType()) {
                vars.put("equip_level_max", heightGrade + "");
                vars.put("equip_level_min", lowGrade + "");
            } else {
                vars.put("level_max", heightGrade + "");
                vars.put("level_min", lowGrade + "");
            }
        }
    }

    private int parseGrade(String value, int defValue) {
        if (thunder != null) {
            Class[] paramTypes = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{value, new Integer(defValue)}, paramTypes, this, thunder, false, 1347)) {
                return (int) ThunderUtil.drop(new Object[]{value, new Integer(defValue)}, paramTypes, this, thunder, false, 1347);
            }
        }
        // Empty or non-integer text returns the default, because Integer.valueOf throws
        // NumberFormatException on it; negative text such as "-5" parses as -5.
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return defValue;
        }

    }

    @Override
    public void apply() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1348)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1348);
                return;
            }
        }
        super.apply();
    }

    public List<String> getZhuanSelections() {
        // The internal list itself is returned, so a caller that changes it also changes the
        // labels used by getShowText.
        return values;
    }

    public boolean isSearchAllBeatType() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1349)) {
                return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1349);
            }
        }
        // True only when the extra config search_type equals "is_search_beat_type"; this switches
        // the fifth turn label and the query key names.
        return "is_search_beat_type".equals(mCondition.getExtraConfigs().optString("search_type"));
    }

    public int getMaxGrade() {
        return MAX_GRADE;
    }

    public int getMinGrade() {
        return MIN_GRADE;
    }
}
