/*
 * Builds the Lh game's filter choices from a store config object and answers lookups against them.
 * loadConfig turns cloth_types and S_clothes into one dress group per type entry. It turns
 * soul_hunter into five hunter soul groups, using the fixed names and types below, and it hands
 * the types array to the inherited appendFilterArrays. The getters return copies of the group
 * lists. The by-id lookups search the groups from the latest loadConfig, so they find nothing
 * until it has run. When the static thunder is set and ThunderUtil.canDrop accepts a call, the
 * result of ThunderUtil.drop replaces the method body.
 */
package com.netease.cbg.product.lh;

import android.text.TextUtils;

import com.netease.cbg.condition.SolbeLiaGroup;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LhGameDataManager extends BaseGameDataManager {
    public static Thunder thunder;

    /**
     * Parallel to soulGroupTypes: index i pairs a shown group name with the type string matched in
     * soul_hunter, so both arrays must keep the same length and order.
     */
    private static final String[] soulGroupNames = {"圣光系", "泰坦系", "黑暗系", "秘术系", "自然系"};
    private static final String[] soulGroupTypes = {"holy", "titan", "dark", "mystic", "nature"};

    /**
     * Written only by loadConfig and read by the getters and the by-id lookups.
     */
    private List<SolbeLiaGroup> dressGroups = new ArrayList<>();
    private List<SolbeLiaGroup> hunterSoulGroups = new ArrayList<>();

    /**
     * getJSONArray throws JSONException when a key is missing. All three arrays are read before
     * either group list is filled, so a missing cloth_types, S_clothes or soul_hunter leaves both
     * lists empty.
     */
    @Override
    protected void loadConfig(JSONObject storeObj) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{storeObj}, argTypes, this, thunder, false, 2919)) {
                ThunderUtil.dropVoid(new Object[]{storeObj}, argTypes, this, thunder, false, 2919);
                return;
            }
        }
        // Both dressGroups and hunterSoulGroups are replaced on each load, so a later load starts
        // from empty lists.
        dressGroups = new ArrayList<>();
        hunterSoulGroups = new ArrayList<>();

        // Runs before the arrays below are read, so its effect stays even when one of those reads
        // throws.
        appendFilterArrays("role_teji_options", storeObj.getJSONArray("types"), "name", "number");

        JSONArray dressTypeArray = storeObj.getJSONArray("cloth_types");
        JSONArray dressArray = storeObj.getJSONArray("S_clothes");
        JSONArray hunterSoulArray = storeObj.getJSONArray("soul_hunter");
        // Each cloth_types entry becomes one group in array order, even if no dress matches it.
        // S_clothes is scanned in full for every type, and a dress whose type equals no type_no
        // lands in no group.
        for (int i = 0; i < dressTypeArray.length(); i++) {
            JSONObject typeInfo = dressTypeArray.getJSONObject(i);

            SolbeLiaGroup group = new SolbeLiaGroup();
            group.name = typeInfo.getString("type_name");
            group.selectItems = new ArrayList<>();
            String typeId = typeInfo.getString("type_no");
            for (int j = 0; j < dressArray.length(); j++) {
                JSONObject dressInfo = dressArray.getJSONObject(j);
                // Compared as strings, so a type_no of "3" matches a dress whose type is "3". A
                // dress with no type field reads as an empty string.
                if (TextUtils.equals(dressInfo.optString("type"), typeId)) {
                    group.selectItems.add(makeDressItem(dressInfo, group.name));
                }
            }
            // Runs only once the group holds every matching dress.
            group.mergeDuplicateItem();
            dressGroups.add(group);
        }

        // Builds all five groups in soulGroupNames order, whether or not any entry matches them.
        for (int i = 0; i < soulGroupNames.length; i++) {
            String name = soulGroupNames[i];
            SolbeLiaGroup group = new SolbeLiaGroup();
            group.name = name;
            group.selectItems = new ArrayList<>();

            String type = soulGroupTypes[i];
            for (int j = 0; j < hunterSoulArray.length(); j++) {
                JSONObject hunterSoulInfo = hunterSoulArray.getJSONObject(j);
                // The entry's type is trimmed first, so " dark " still lands in the group at index
                // 2. A type outside the five is dropped.
                if (TextUtils.equals(hunterSoulInfo.optString("type").trim(), type)) {
                    group.selectItems.add(makeHunterSoulItem(hunterSoulInfo, name));
                }
            }
            hunterSoulGroups.add(group);
        }
    }

    /**
     * Returns a new list holding the same group objects. Callers can add or remove groups without
     * touching dressGroups, but edits to a group or its items show up in later lookups.
     */
    public ArrayList<SolbeLiaGroup> getDressSelectGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2920)) {
            return (ArrayList<SolbeLiaGroup>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2920);
        }
        return new ArrayList<SolbeLiaGroup>(dressGroups);
    }

    public ArrayList<SolbeLiaGroup> getHunterSoulSelectGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2921)) {
            return (ArrayList<SolbeLiaGroup>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2921);
        }
        return new ArrayList<SolbeLiaGroup>(hunterSoulGroups);
    }

    /**
     * Missing fields read as empty strings through optString. The value comes from number and the
     * shown name from chinese_name.
     */
    private SolbeLiaItem makeHunterSoulItem(JSONObject typeArray, String groupName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{typeArray, groupName}, argTypes, this, thunder, false, 2922)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{typeArray, groupName}, argTypes, this, thunder, false, 2922);
            }
        }
        SolbeLiaItem item = new SolbeLiaItem();
        item.groupName = groupName;
        item.value = typeArray.optString("number");
        item.name = typeArray.optString("chinese_name");
        return item;
    }

    /**
     * The shown name here comes from name, not chinese_name.
     */
    private SolbeLiaItem makeDressItem(JSONObject dressInfo, String groupName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{dressInfo, groupName}, argTypes, this, thunder, false, 2923)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{dressInfo, groupName}, argTypes, this, thunder, false, 2923);
            }
        }
        SolbeLiaItem item = new SolbeLiaItem();
        item.name = dressInfo.optString("name");
        item.value = dressInfo.optString("number");
        item.groupName = groupName;
        return item;
    }

    /**
     * Walks groups in load order and items in group order, and returns the first item whose value
     * equals the argument. It returns null when nothing matches or nothing has been loaded.
     * TextUtils.equals lets a null argument match only a null value.
     */
    public SolbeLiaItem getDressItemById(String value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argTypes, this, thunder, false, 2924)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, argTypes, this, thunder, false, 2924);
            }
        }
        for (SolbeLiaGroup group : dressGroups) {
            if (group.selectItems != null) {
                for (SolbeLiaItem item : group.selectItems) {
                    if (TextUtils.equals(item.value, value)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public SolbeLiaItem getHunterSoulItemById(String value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argTypes, this, thunder, false, 2925)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, argTypes, this, thunder, false, 2925);
            }
        }
        for (SolbeLiaGroup group : hunterSoulGroups) {
            if (group.selectItems != null) {
                for (SolbeLiaItem item : group.selectItems) {
                    if (TextUtils.equals(item.value, value)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }
}
