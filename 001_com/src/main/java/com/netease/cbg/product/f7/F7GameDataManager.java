/*
 * Holds the hero list used by F7's hero-selection condition. Whenever the config changes,
 * loadConfig rebuilds selectItems from the config's hero object and sorts it by lowercased pinyin.
 * getSelectItems and getSelectItem serve that list to callers such as F7HeroSelectCondition.
 */
package com.netease.cbg.product.f7;

import android.text.TextUtils;

import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class F7GameDataManager extends BaseGameDataManager {
    public static Thunder thunder;
    /**
     * Rebuilt in place on each load; code outside this class gets copies through getSelectItems.
     */
    private List<SolbeLiaItem> selectItems = new ArrayList();

    protected void loadConfig(JSONObject config) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{config}, argTypes, this, thunder, false, 2910)) {
                ThunderUtil.dropVoid(new Object[]{config}, argTypes, this, thunder, false, 2910);
                return;
            }
        }
        // Cleared first, so a failed load keeps only the items read before the failure. A missing
        // hero object leaves the list empty. An entry without show_name stops the loop, leaving
        // the earlier items in place but unsorted.
        this.selectItems.clear();
        JSONObject hero = config.getJSONObject("hero");
        Iterator<String> it = hero.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            JSONObject itemObj = hero.getJSONObject(key);
            SolbeLiaItem selectItem = new SolbeLiaItem();
            selectItem.value = key;
            selectItem.name = itemObj.getString("show_name");
            selectItem.pinyin = itemObj.optString("pinyin");
            if (selectItem.pinyin != null) {
                // Lowercased because String.compareTo is case-sensitive. Without it, "Bai" would
                // sort before "an".
                selectItem.pinyin = selectItem.pinyin.toLowerCase();
            } else {
                selectItem.pinyin = "";
            }
            this.selectItems.add(selectItem);
        }
        Collections.sort(this.selectItems, new Comparator<SolbeLiaItem>() {
            public static Thunder thunder;

            public int compare(SolbeLiaItem solbeLiaItem, SolbeLiaItem solbeLiaItem2) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{SolbeLiaItem.class, SolbeLiaItem.class};
                    if (ThunderUtil.canDrop(new Object[]{solbeLiaItem, solbeLiaItem2}, argTypes, this, thunder, false, 2909)) {
                        return ((Integer) ThunderUtil.drop(new Object[]{solbeLiaItem, solbeLiaItem2}, argTypes, this, thunder, false, 2909)).intValue();
                    }
                }
                // Sorts by pinyin ascending, so "an" comes before "bai". Equal pinyin keeps key
                // iteration order, since Collections.sort is stable.
                return solbeLiaItem.pinyin.compareTo(solbeLiaItem2.pinyin);
            }
        });
    }

    public List<SolbeLiaItem> getSelectItems() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2911)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2911);
        }
        // Returns a new list on each call, so callers can change it without touching selectItems;
        // the item objects themselves are shared.
        return new ArrayList(this.selectItems);
    }

    public SolbeLiaItem getSelectItem(String value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argTypes, this, thunder, false, 2912)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, argTypes, this, thunder, false, 2912);
            }
        }
        // Linear search by value that returns null when nothing matches. TextUtils.equals lets a
        // null value match an item whose value is null.
        for (SolbeLiaItem item : this.selectItems) {
            if (TextUtils.equals(item.value, value)) {
                return item;
            }
        }
        return null;
    }
}
