/*
 * Builds the condition objects of a search filter from JSON descriptions. The constructor
 * registers one creator per condition "type" string, choosing the server-selection creators by
 * product: Xyq products get their own select_server and subscribe_server, other products get a
 * generic select_server, and Xy2 also gets xy2_server. Every product then receives the same shared
 * set of creators. When the product config switch is on, a value mapping from the game info store
 * is appended. The createCondition override first drops conditions whose urs_search_groups overlap
 * their search_groups, then builds MyConditionGroup for group types and hands every other type to
 * the superclass.
 */
package com.netease.cbg.condition;

import android.content.Context;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseMultiSelectCondition;
import com.netease.cbg.product.stzb.StzbCardSelectConditionV2;
import com.netease.cbg.product.stzb.StzbSkillSelectCondition;
import com.netease.cbg.product.xy2.Xy2SelectServerCondition;
import com.netease.cbg.product.yys.YysAppointHeroCondition;
import com.netease.cbg.product.yys.YysCardSelectCondition;
import com.netease.xyqcbg.condition.SubscribeServerCondition;

import dranera.MainThreadErrorCatcher;

import hero.GearSelectCondition;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConditionFactory extends ConditionFactory {
    /**
     * When this static field is non-null, createCondition first asks ThunderUtil.canDrop whether
     * to return ThunderUtil.drop's result instead of running its own body. Each anonymous creator
     * below has its own separate static field that works the same way.
     */
    public static Thunder thunder;

    /**
     * productFactory is captured by every anonymous creator, so it is read when a condition is
     * created, not only while creators are registered.
     */
    public MyConditionFactory(final ProductContext productFactory) {
        // Both branches register a creator under "select_server", so each factory instance holds
        // only one of the two server-selection conditions.
        if (productFactory.isXyq()) {
            addCreator(new ConditionFactory.Creator("select_server") {
                public static Thunder thunder;

                @Override
                public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                    // On this and every creator below, the normal body runs unless the static
                    // thunder is set and canDrop agrees.
                    if (thunder != null) {
                        Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                        // canDrop and drop receive the same argument array, parameter types,
                        // receiver, false flag and integer id. When canDrop returns true, drop's
                        // result is cast to BaseCondition and returned, and the constructor below
                        // is never reached.
                        if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11870)) {
                            return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11870);
                        }
                    }
                    // canTrace runs on the normal path with the same id as the guard above, and
                    // its return value is ignored.
                    ThunderUtil.canTrace(11870);
                    // The fully qualified name selects the xyqcbg variant, which is not the
                    // ConditionSelectServer of this package used in the non-Xyq branch.
                    return new com.netease.xyqcbg.condition.ConditionSelectServer(factory, context, jsonObject, productFactory);
                }
            });
            // subscribe_server is registered only for Xyq products, so other products have no
            // creator for this type.
            addCreator(new ConditionFactory.Creator("subscribe_server") { //订阅条件
                public static Thunder thunder;

                @Override
                public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                    if (thunder != null) {
                        Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11889)) {
                            return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11889);
                        }
                    }
                    ThunderUtil.canTrace(11889);
                    return new SubscribeServerCondition(factory, context, jsonObject, productFactory);
                }
            });
        } else {
            addCreator(new ConditionFactory.Creator("select_server") {
                public static Thunder thunder;

                @Override
                public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                    if (thunder != null) {
                        Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11868)) {
                            return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11868);
                        }
                    }
                    ThunderUtil.canTrace(11868);
                    // This resolves to the ConditionSelectServer in this package, and it also
                    // receives the captured productFactory.
                    return new ConditionSelectServer(factory, context, jsonObject, productFactory);
                }
            });

            // The check is nested in the non-Xyq branch, so a product that reports both isXyq and
            // isXy2 gets no xy2_server creator.
            if (productFactory.isXy2()) {
                addCreator(new ConditionFactory.Creator("xy2_server") {
                    public static Thunder thunder;

                    @Override
                    public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11856)) {
                                return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11856);
                            }
                        }
                        ThunderUtil.canTrace(11856);
                        // The JSON description is not passed on: Xy2SelectServerCondition is built
                        // from productFactory.asProductFactory(), the factory and the context
                        // only.
                        return new Xy2SelectServerCondition(productFactory.asProductFactory(), factory, context);
                    }
                });
            }
        }

        // From here to the end of the constructor, creators are registered for every product,
        // whichever branch ran above.
        addCreator(new ConditionFactory.Creator("base_multi_select") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11865)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11865);
                    }
                }
                ThunderUtil.canTrace(11865);
                return new BaseMultiSelectCondition(factory, context, jsonObject, productFactory);
            }
        });

        addCreator(new ConditionFactory.Creator("stzb_select_hero") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11862)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11862);
                    }
                }
                ThunderUtil.canTrace(11862);
                // Unlike stzb_select_skill, this creator passes no productFactory to its
                // condition.
                return new StzbCardSelectConditionV2(factory, context, jsonObject);
            }
        });

        addCreator(new ConditionFactory.Creator("stzb_select_gear") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11907)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11907);
                    }
                }
                ThunderUtil.canTrace(11907);
                // The stzb_select_gear type is built by GearSelectCondition from the hero package,
                // with the product context passed through.
                return new GearSelectCondition(factory, context, jsonObject, productFactory);
            }
        });

        addCreator(new ConditionFactory.Creator("yys_select_hero") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11913)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11913);
                    }
                }
                ThunderUtil.canTrace(11913);
                // yys_select_hero and yys_select_hero_property are separate types: only the
                // latter's condition gets productFactory.
                return new YysCardSelectCondition(factory, context, jsonObject);
            }
        });

        addCreator(new ConditionFactory.Creator("yys_select_hero_property") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11866)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11866);
                    }
                }
                ThunderUtil.canTrace(11866);
                return new YysAppointHeroCondition(factory, context, jsonObject, productFactory);
            }
        });

        addCreator(new ConditionFactory.Creator("condition_lh_two_level_select") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11864)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11864);
                    }
                }
                ThunderUtil.canTrace(11864);
                // The childs array must be present and non-empty. For example, {"childs": []} is
                // reported to MainThreadErrorCatcher and yields null, so no condition is built for
                // that entry.
                JSONArray childArray = jsonObject.optJSONArray("childs");
                if (childArray == null || childArray.length() == 0) {
                    MainThreadErrorCatcher.reportFilterError(new Exception("condition_lh_two_level_select控件childs字段异常"));
                    return null;
                }
                // Only the first child is used, wrapped in a ButtonCheckCondition that
                // SolbeLiaCondition receives along with the whole description. If that first entry
                // is not a JSON object, optJSONObject(0) gives null to ButtonCheckCondition.
                return new app.solbelia.SolbeLiaCondition(factory, context, productFactory,
                        new ButtonCheckCondition(factory, context, jsonObject.optJSONArray("childs").optJSONObject(0)), jsonObject);
            }
        });

        addCreator(new ConditionFactory.Creator("tx3_shenqi_grade") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11861)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11861);
                    }
                }
                ThunderUtil.canTrace(11861);
                // tx3_shenqi_grade builds its condition from the factory, context and JSON only.
                return new Tx3ShenqiGradeCondition(factory, context, jsonObject);
            }
        });

        addCreator(new ConditionFactory.Creator("appoint_attribute") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject value) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, value}, paramTypes, this, thunder, false, 11912)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, value}, paramTypes, this, thunder, false, 11912);
                    }
                }
                ThunderUtil.canTrace(11912);
                // This creator and the two below it name their JSON parameter value, but they pass
                // it on unchanged just like the others.
                return new AppointAttributeCondition(factory, context, value);
            }
        });


        addCreator(new ConditionFactory.Creator("multiple_level_list_select") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject value) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, value}, paramTypes, this, thunder, false, 11860)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, value}, paramTypes, this, thunder, false, 11860);
                    }
                }
                ThunderUtil.canTrace(11860);
                return new MultiLevelListSelectCondition(factory, context, value);
            }
        });

        addCreator(new ConditionFactory.Creator("equip_part_condition") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject value) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, value}, paramTypes, this, thunder, false, 11914)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, value}, paramTypes, this, thunder, false, 11914);
                    }
                }
                ThunderUtil.canTrace(11914);
                return new EquipPartCondition(factory, context, value);
            }
        });
        // stzb_select_skill is registered last, after equip_part_condition, and receives
        // productFactory like stzb_select_gear.
        addCreator(new ConditionFactory.Creator("stzb_select_skill") {
            public static Thunder thunder;

            @Override
            public BaseCondition createCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {ConditionFactory.class, Context.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11830)) {
                        return (BaseCondition) ThunderUtil.drop(new Object[]{factory, context, jsonObject}, paramTypes, this, thunder, false, 11830);
                    }
                }
                ThunderUtil.canTrace(11830);
                return new StzbSkillSelectCondition(factory, context, jsonObject, productFactory);
            }
        });

        // The mapping is appended only after every creator has been registered, and only when the
        // product config switch reports on.
        if (productFactory.getProductConfig().conditionValueMappingSwitch.isOn()) {
            appendConditionValueMapping(productFactory.getGameInfoStore().getConditionValueMapping());
        }
    }

    /**
     * Overrides the factory entry point so that search-group filtering and the two group types are
     * handled before the superclass sees a description.
     */
    @Override
    public BaseCondition createCondition(Context context, JSONObject value) throws JSONException {
        if (thunder != null) {
            Class[] paramTypes = {Context.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{context, value}, paramTypes, this, thunder, false, 11867)) {
                return (BaseCondition) ThunderUtil.drop(new Object[]{context, value}, paramTypes, this, thunder, false, 11867);
            }
        }
        ThunderUtil.canTrace(11867);
        // optString gives an empty string when "type" is absent, so neither group type matches and
        // the superclass receives the description.
        String key = value.optString("type");

        // a condition is skipped when its search groups contain one of its urs search groups
        JSONArray groupJsonArray = value.optJSONArray("search_groups");
        // Filtering happens only when both arrays are present and non-empty, so a missing or empty
        // array always lets the condition through.
        if (groupJsonArray != null && groupJsonArray.length() > 0) {
            JSONArray ursArray = value.optJSONArray("urs_search_groups");
            if (ursArray != null && ursArray.length() > 0) {
                // isAllow flips to false on the first match and never back. The loops keep
                // scanning after a match, but the outcome is already fixed.
                boolean isAllow = true;
                for (int i = 0; i < ursArray.length(); i++) {
                    // The match is an exact comparison against each entry of the
                    // search_groups array. For example, search_groups ["abc"] with
                    // urs_search_groups ["abc"] skips the condition.
                    for (int j = 0; j < groupJsonArray.length(); j++) {
                        // getString on the urs entry may raise JSONException, which leaves this
                        // method through its throws clause. optString on the group entry never
                        // throws.
                        if (ursArray.getString(i).equals(groupJsonArray.optString(j))) {
                            isAllow = false;
                        }
                    }
                }
                // Returning null means the caller gets no condition for this description at all.
                if (!isAllow) {
                    return null;
                }
            }
        }

        // Both group types are built as MyConditionGroup with this factory, so their nested
        // conditions can also be created through this override.
        if ("condition_group".equals(key) || "condition_group_input".equals(key)) {
            return new MyConditionGroup(this, context, value);
        } else {
            return super.createCondition(context, value);
        }
    }
}
