/*
 * Groups, converts and normalizes the CheckOption lists used by the condition widgets.
 * classifyData splits a flat option list into header and item groups. getIndexLetters and
 * getTabGroups derive sorted index letters and group tabs from option fields. The label and value
 * converters build a lookup map from the options and map a list of selected labels or values
 * through it, dropping misses. fixSubscribeCondition flattens array values in a condition JSON
 * into comma-joined strings.
 */
package com.netease.cbg.condition;

import android.text.TextUtils;

import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConditionUtil {

    /**
     * Each option with index set becomes a one-item group of its own, and each run of non-index
     * options between headers becomes one group. A run is added when the next header arrives or
     * when the list ends. For example [H1, a, b, H2, c] gives [[H1], [a, b], [H2], [c]], and [a,
     * H1] gives [[a], [H1]].
     */
    public static ArrayList<ArrayList<GridButtonChecker.CheckOption>> classifyData(List<GridButtonChecker.CheckOption> originDataList) {
        // Empty or null input gives an empty list, not null.
        if (CollectionUtils.isEmpty(originDataList)) {
            return new ArrayList<>();
        }
        // 分类后的数据
        ArrayList<ArrayList<GridButtonChecker.CheckOption>> data = new ArrayList<>();
        // 单个分类数据
        ArrayList<GridButtonChecker.CheckOption> classData = null;
        // 标识当前对象是否有标签父类（classData为标签父类）
        boolean isFather = false;

        for (int i = 0, size = originDataList.size(); i < size; i++) {
            GridButtonChecker.CheckOption option = originDataList.get(i);

            if (option.index) {
                // Close the pending item run before starting the header's group; isFather is true
                // only while such a run is open.
                if (classData != null && isFather) {
                    data.add(classData);
                }
                classData = new ArrayList<>();
                classData.add(option);
                data.add(classData);
                isFather = false;
            } else {
                // The first item after a header or at the start opens a new run; later items
                // append to it.
                if (!isFather) {
                    classData = new ArrayList<>();
                }
                classData.add(option);
                if (i == size - 1) {
                    data.add(classData);
                }
                isFather = true;
            }
        }

        return data;
    }
    /**
     * Rewrites the object in place, replacing every array whose first element is a number or
     * string with its elements joined by commas, so [1,2,3] becomes "1,2,3". Arrays of other
     * element types are left as they are.
     */
    public static void fixSubscribeCondition(JSONObject origin) {
        Iterator<String> items = origin.keys();
        String key;
        while (items.hasNext()) {
            key = items.next();
            try {
                Object object = origin.get(key);
                if(object==null) continue;
                if (object instanceof JSONArray) {
                    JSONArray array = (JSONArray) object;
                    // An empty array makes get(0) throw; the catch below logs it and moves on to
                    // the next key.
                    if (array.get(0) instanceof Integer || array.get(0) instanceof Number || array.get(0) instanceof String) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(String.valueOf(array.get(i)));
                        }
                        origin.put(key, UrlUtils.joinNonEmpty(list, ","));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 获取首字母
    public static String[] getIndexLetters(List<GridButtonChecker.CheckOption> optionList) {
        if (CollectionUtils.isEmpty(optionList)) {
            return new String[0];
        }
        Set<String> indexLettersSet = new HashSet<>();
        for (GridButtonChecker.CheckOption option : optionList) {
            if (!TextUtils.isEmpty(option.pinyin)) {
                indexLettersSet.add(option.pinyin.substring(0, 1));
            }
        }

        String[] indexLetters = indexLettersSet.toArray(new String[0]);
        Arrays.sort(indexLetters);
        return indexLetters;
    }

    // 获取属性条件tab列表
    public static List<GridButtonChecker.CheckOption> getTabGroups(List<GridButtonChecker.CheckOption> optionList) {
        // Returns null for empty input, unlike classifyData, which returns an empty list.
        if (CollectionUtils.isEmpty(optionList)) {
            return null;
        }
        List<GridButtonChecker.CheckOption> tabGroups = new ArrayList<>();
        List<String> groupNames = new ArrayList<>();

        for (GridButtonChecker.CheckOption indexOption : optionList) {
            // Adds one synthetic tab per distinct non-empty group_name, in first-seen order,
            // marked index so it reads as a header.
            if (!TextUtils.isEmpty(indexOption.group_name) && !groupNames.contains(indexOption.group_name)) {
                groupNames.add(indexOption.group_name);
                GridButtonChecker.CheckOption groupTab = new GridButtonChecker.CheckOption();
                groupTab.index = true;
                groupTab.group_name = indexOption.group_name;
                tabGroups.add(groupTab);
            }
        }
        return tabGroups;
    }

    /**
     * Keeps duplicates by default, unlike the two-argument optionValueToLabels, which removes
     * them.
     */
    public static List<String> optionLabelToValues(List<GridButtonChecker.CheckOption> labelValueOption, List<String> labels) {
        return optionLabelToValues(labelValueOption, labels, false);
    }

    // 条件已选label转value
    public static String optionSingleLabelToValue(List<GridButtonChecker.CheckOption> labelValueOption, final String label) {
        if (CollectionUtils.isEmpty(labelValueOption)) {
            return null;
        }

        final Map<String, String> labelToValue = new HashMap<>();

        for (GridButtonChecker.CheckOption option : labelValueOption) {
            // For a comma-separated value, every piece is put under the same label key, so the map
            // ends up holding the last piece.
            if (option.value.contains(",")) {
                List<String> values = Arrays.asList(option.value.split(","));
                for (String value : values) {
                    labelToValue.put(option.label, value);
                }
            } else {
                labelToValue.put(option.label, option.value);
            }
        }
        // Returns the mapped value when the label is present; otherwise the empty string.
        for (int i = 0; i < labelToValue.size(); i++) {
            if(labelToValue.get(label)!=null){
                return labelToValue.get(label);
            }
        }

        return "";
    }
    public static List<String> optionValueToLabels(List<GridButtonChecker.CheckOption> labelValueOption, List<String> values) {
        return optionValueToLabels(labelValueOption, values, true);
    }

    public static List<String> optionLabelToValues(List<GridButtonChecker.CheckOption> labelValueOption, List<String> labels, boolean duplicateRemove) {
        if (CollectionUtils.isEmpty(labelValueOption)) {
            return null;
        }

        final Map<String, String> labelToValue = new HashMap<>();

        // Options sharing a label overwrite each other, so the last option's value wins.
        for (GridButtonChecker.CheckOption option : labelValueOption) {
            labelToValue.put(option.label, option.value);
        }

        List<String> ret = CollectionUtils.transform(labels, new CollectionUtils.Transformer<String, String>() {
            @Override
            public String transfer(String s) {
                return labelToValue.get(s);
            }
        });

        // Labels with no mapping transform to null and are dropped here, so the result can be
        // shorter than the input.
        CollectionUtils.removeIf(ret, new CollectionUtils.Predicate<String>() {
            @Override
            public boolean filter(String value) {
                return TextUtils.isEmpty(value);
            }
        });

        // Passing the list through a HashSet removes duplicates but does not keep the original
        // order.
        if (duplicateRemove) {
            HashSet<String> set = new HashSet<>(ret);
            ret.clear();
            ret.addAll(set);
        }

        return ret;
    }

    public static List<String> optionValueToLabels(List<GridButtonChecker.CheckOption> labelValueOption, List<String> values, boolean duplicateRemove) {
        if (CollectionUtils.isEmpty(labelValueOption)) {
            return null;
        }

        final Map<String, String> labelToValue = new HashMap<>();

        // Each piece of a comma-separated value maps back to the same label. For example, option
        // {label "A", value "1,2"} maps both "1" and "2" to "A", so values ["2", "9"] give ["A"].
        for (GridButtonChecker.CheckOption option : labelValueOption) {
            if (option.value.contains(",")) {
                List<String> values2 = Arrays.asList(option.value.split(","));
                for (String value : values2) {
                    labelToValue.put(value, option.label);
                }
            } else {
                labelToValue.put(option.value, option.label);
            }
        }

        List<String> ret = CollectionUtils.transform(values, new CollectionUtils.Transformer<String, String>() {
            @Override
            public String transfer(String s) {
                return labelToValue.get(s);
            }
        });

        CollectionUtils.removeIf(ret, new CollectionUtils.Predicate<String>() {
            @Override
            public boolean filter(String s) {
                return TextUtils.isEmpty(s);
            }
        });

        // With duplicateRemove, values ["1", "2"] from the example above collapse to a single "A";
        // order is not kept.
        if (duplicateRemove) {
            HashSet<String> set = new HashSet<>(ret);
            ret.clear();
            ret.addAll(set);
        }
        return ret;
    }
}
