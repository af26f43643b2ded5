/*
 * Collects the type strings that condition items use, and the subset treated as top level:
 * checkbox, input_float, input_integer and select_server. checkIsTopLevel tests membership in that
 * subset unless the static thunder hook takes over the call.
 */
package com.netease.cbg.condition.trans;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Arrays;
import java.util.List;

public class ConditionTypes {
    public static final String TYPE_TURN_GRADE = "turn_grade";
    /**
     * 范围输入类
     */
    public static final String TYPE_RANGE_INPUT = "range_input";
    /**
     * 范围输入外加单选
     */
    public static final String TYPE_RANGE_INPUT_WITH_SELECT = "range_input_with_select";
    /**
     * 条件组
     */
    public static final String TYPE_CONDITION_GROUP = "condition_group";
    /**
     * 可多点
     */
    public static final String TYPE_CHECKBOX = "checkbox";
    /**
     * 多选
     */
    public static final String TYPE_MULTIPLE_SELECT = "multiple_select";
    public static final String SINGLE_SELECT_AND_INPUT = "single_select_and_input";//单选 + 输入
    public static final String SINGLE_INPUT_WITH_SELECT = "single_input_with_select";//输入 + 单选
    public static final String TYPE_OPTION_SELECTION = "option_selection";
    public final static String TYPE_DUPLICATE_SINGLE_SELECT_INPUT_GROUP = "duplicate_single_select_input_group";//自定义单选 + 输入键值对，可重复输入
    public static final String TYPE_INDEX_LIST_CHECK = "indexer_list_check";
    public static final String TYPE_CUSTOM_COMPONENT = "custom_component";//特殊入口
    /**
     * 输入浮点数
     */
    public static final String TYPE_INPUT_FLOAT = "input_float";
    public static final String TYPE_INPUT_INTEGER = "input_integer";
    public static final String TYPE_CUSTOM_SELECT_SERVER = "select_server"; //自定义选择伺服器
    /**
     * 顶级类型
     */
    public static final List<String> sTopLevelConditions = Arrays.asList(TYPE_CHECKBOX, TYPE_INPUT_FLOAT, TYPE_INPUT_INTEGER, TYPE_CUSTOM_SELECT_SERVER);
    /**
     * Static hook read by checkIsTopLevel; while it is null the list lookup always runs.
     */
    public static Thunder thunder = null;

    public static boolean checkIsTopLevel(String conditionType) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            // Passes null as the instance because this method is static; the result of
            // ThunderUtil.drop is returned only when canDrop accepts the call.
            if (ThunderUtil.canDrop(new Object[]{conditionType}, parameterTypes, null, thunder, true, 11841))
                return (Boolean) ThunderUtil.drop(new Object[]{conditionType}, parameterTypes, null, thunder, true, 11841);
        }
        ThunderUtil.canTrace(11841);
        // Exact, case-sensitive match; null or any type outside the four listed returns false.
        return sTopLevelConditions.contains(conditionType);
    }
}
