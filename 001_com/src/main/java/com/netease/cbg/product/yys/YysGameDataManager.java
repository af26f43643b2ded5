/*
 * Turns the hero_list array of a game config into picker groups: one group holding every hero,
 * plus one group per recognised type, each sorted for display. loadConfig rebuilds
 * mListSolbeLiaGroup from scratch, getSelectGroups hands out a copy of that list, and
 * getSelectedItemById searches it, so both readers see only what the last loadConfig produced.
 * Each entry point first lets ThunderUtil take the call when the static thunder is set and canDrop
 * accepts it.
 */
package com.netease.cbg.product.yys;

import android.text.TextUtils;

import com.netease.cbg.condition.SolbeLiaGroup;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YysGameDataManager extends BaseGameDataManager {
    public static Thunder thunder;
    public final List<SolbeLiaGroup> mListSolbeLiaGroup = new ArrayList<>();
    /**
     * Group order comes from each group name's index in this list, so groups sort as 全部, SP, SSR,
     * SR.
     */
    public final List<String> mTypeNameSort = Arrays.asList("全部", "SP", "SSR", "SR");

    @Override
    protected void loadConfig(JSONObject config) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, cs, this, thunder, false, 2964)) {
                ThunderUtil.dropVoid(new Object[]{config}, cs, this, thunder, false, 2964);
                return;
            }
        }
        // Clearing first makes a repeated load replace the earlier groups rather than append to
        // them.
        mListSolbeLiaGroup.clear();
        SolbeLiaGroup group = new SolbeLiaGroup();
        group.name = "全部";
        group.selectItems = new ArrayList<>();
        mListSolbeLiaGroup.add(group);

        Map<Integer, SolbeLiaGroup> typed_group = new HashMap<>();

        // When hero_list is missing, the list keeps only the empty all-heroes group and no sorting
        // happens.
        JSONArray cards = config.optJSONArray("hero_list");
        if (cards != null) {
            for (int j = 0; j < cards.length(); ++j) {
                // Each card is a positional array: index 0 id, 1 name, 2 type number, 3 pinyin
                // sort key. A malformed entry throws JSONException out of loadConfig, leaving the
                // list partly built.
                JSONArray jsonCard = cards.getJSONArray(j);
                SolbeLiaItem item = new SolbeLiaItem();
                item.pinyin = jsonCard.getString(3);
                item.name = jsonCard.getString(1);
                item.value = jsonCard.getString(0);
                int type = jsonCard.getInt(2);
                // The item joins the all-heroes group before its type is checked, so heroes of an
                // unrecognised type stay selectable there.
                group.selectItems.add(item);
                SolbeLiaGroup group2;
                if (typed_group.containsKey(type)) {
                    group2 = typed_group.get(type);
                } else {
                    group2 = new SolbeLiaGroup();
                    group2.selectItems = new ArrayList<>();
                    String typeName = getTypeName(type);
                    if (TextUtils.isEmpty(typeName)) {
                        // An unknown type loses only its per-type group; the new group is dropped
                        // without being stored, so the next card of that type goes through this
                        // branch again.
                        continue;
                    }
                    group2.name = typeName;
                    typed_group.put(type, group2);
                    mListSolbeLiaGroup.add(group2);
                }
                group2.selectItems.add(item);
            }
            // Example: type 4 maps to SSR at index 2 and type 3 to SR at index 3, so the SSR group
            // sorts before SR.
            Collections.sort(mListSolbeLiaGroup, new Comparator<SolbeLiaGroup>() {
                public static Thunder thunder;

                @Override
                public int compare(SolbeLiaGroup o1, SolbeLiaGroup o2) {
                    if (thunder != null) {
                        Class[] cs = {SolbeLiaGroup.class, SolbeLiaGroup.class};
                        if (ThunderUtil.canDrop(new Object[]{o1, o2}, cs, this, thunder, false, 2962)) {
                            return (Integer) ThunderUtil.drop(new Object[]{o1, o2}, cs, this, thunder, false, 2962);
                        }
                    }
                    return mTypeNameSort.indexOf(o1.name) - mTypeNameSort.indexOf(o2.name);
                }
            });
            for (SolbeLiaGroup g : mListSolbeLiaGroup) {
                Collections.sort(g.selectItems, new Comparator<SolbeLiaItem>() {
                    public static Thunder thunder;

                    @Override
                    public int compare(SolbeLiaItem o1, SolbeLiaItem o2) {
                        if (thunder != null) {
                            Class[] cs = {SolbeLiaItem.class, SolbeLiaItem.class};
                            if (ThunderUtil.canDrop(new Object[]{o1, o2}, cs, this, thunder, false, 2963)) {
                                return (Integer) ThunderUtil.drop(new Object[]{o1, o2}, cs, this, thunder, false,
                                        2963);
                            }
                        }
                        // Items in every group, the all-heroes group included, are ordered by
                        // String.compareTo on pinyin, which is case-sensitive.
                        return o1.pinyin.compareTo(o2.pinyin);
                    }
                });
            }
        }
    }

    /**
     * Maps the config's type number to a group name; only 3, 4 and 5 are known, and anything else
     * yields an empty string, which loadConfig treats as no group.
     */
    public final String getTypeName(int type) {
        switch (type) {
            case 3:
                return "SR";
            case 4:
                return "SSR";
            case 5:
                return "SP";
        }
        return "";
    }

    public ArrayList<SolbeLiaGroup> getSelectGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2965)) {
            return (ArrayList) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2965);
        }
        // The new list lets callers reorder or change it without touching mListSolbeLiaGroup,
        // though the groups inside are the same objects.
        return new ArrayList<>(mListSolbeLiaGroup);
    }

    public SolbeLiaItem getSelectedItemById(String hero_id) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{hero_id}, cs, this, thunder, false, 2966)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{hero_id}, cs, this, thunder, false, 2966);
            }
        }
        // The all-heroes group sorts first and holds every item, so any match comes from it; with
        // duplicate ids the first by pinyin wins, and null is returned when nothing matches or
        // nothing is loaded.
        Iterator<SolbeLiaGroup> iterator = mListSolbeLiaGroup.iterator();
        while (iterator.hasNext()) {
            for (SolbeLiaItem item : iterator.next().selectItems) {
                if (TextUtils.equals(item.value, hero_id)) {
                    return item;
                }
            }
        }
        return null;
    }
}
