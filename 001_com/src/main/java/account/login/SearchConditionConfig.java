/*
 * Turns a static config file into search metadata. loadContent calls the superclass, reapplies the
 * product's condition mappings and runs the inherited array through ConditionDataTransfer. It
 * keeps the resulting conditions object and parses its list into search types, other categories,
 * short filter labels and cross-buy and all-server sets. createConditions then builds
 * BaseCondition objects from the stored conditions through the product's condition factory, and
 * the can* methods test membership in the parsed sets. Most methods first offer the call to
 * ThunderUtil when the static thunder field is set.
 */
package account.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.trans.ConditionDataTransfer;
import com.netease.cbg.config.StaticFileConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.xyqcbg.model.QueryOtherCategory;

import dranera.MainThreadErrorCatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Assert;

public class SearchConditionConfig extends StaticFileConfig {
    public static final String logTag = "x0";
    public static Thunder thunder;
    /**
     * These three collections and shortFilterLabels are emptied in place before each parse, unlike
     * searchTypes and otherCategories, which are replaced.
     */
    private final List<String> crossBuyKeys = new ArrayList<>();
    private final List<String> allServerKindIds = new ArrayList<>();
    private final Set<String> crossBuyCategoryKeys = new HashSet<>();
    /**
     * Built from the same factory that conditionSource holds. loadContent uses it to reshape the
     * raw array into an object with conditions and list.
     */
    private final ConditionDataTransfer dataTransfer;
    private final String productName;
    /**
     * Supplies the condition factory that createConditions uses.
     */
    private final ProductContext conditionSource;
    //搜索类型列表
    private List<Map<String, String>> searchTypes;
    //其它查询分类
    public List<QueryOtherCategory> otherCategories;
    /**
     * Null until loadContent has run; createConditions and validate expect it to be set.
     */
    private JSONObject conditions;
    /**
     * The whole transferred result, which getJson returns.
     */
    private JSONObject result;
    /**
     * Maps a search-type or category key to its non-empty label list. Both parse methods write
     * into it, so a later entry with the same key replaces an earlier one.
     */
    private ArrayMap<String,ArrayList<String>> shortFilterLabels = new ArrayMap<>();

    public SearchConditionConfig(String productName, String name) {
        super(name, true);
        this.productName = productName;
        conditionSource = ProductContext.getOrCreateFactory(productName);
        dataTransfer = new ConditionDataTransfer(ProductContext.getOrCreateFactory(productName));
        start();
    }

    /**
     * Each element of list becomes a map from all its keys to their string values, in array order.
     * searchTypes is assigned only after the loop, so a JSONException keeps the previous
     * searchTypes, while the sets filled in place keep the entries added so far.
     */
    private void parseConditions(JSONArray jsonArray) throws IOException, JSONException {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{jsonArray}, new Class[]{JSONArray.class}, (Object) this, thunder, false, 25379)) {
            ThunderUtil.canTrace(25379);
            List<Map<String, String>> searchTypes = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    final String val = jsonObject.getString(key);
                    // When any value of an element equals overall_cailiao_search, that element's
                    // child_list is parsed as the other categories; a missing child_list throws
                    // and aborts the parse. If several elements match, the last one wins.
                    if (val.equals("overall_cailiao_search")) {
                        this.parseOtherCategories(jsonObject.getJSONArray("child_list"));
                    }
                    LogHelper.h(logTag, "append search type: key = " + key + ", value = " + val);
                    map.put(key, val);
                }
                searchTypes.add(map);

                if (jsonObject.has("short_filter_labels")){
                    JSONArray labelsJson = jsonObject.getJSONArray("short_filter_labels");
                    if (labelsJson.length() > 0) {
                        ArrayList<String> labels = new ArrayList<>();
                        for (int j = 0;j < labelsJson.length();j++) {
                            labels.add(labelsJson.optString(j));
                        }
                        // getString throws when an element has labels but no key.
                        this.shortFilterLabels.put(jsonObject.getString("key"),labels);
                    }
                }
                // has together with optBoolean means only a true value counts; a missing key is
                // added as an empty string by optString.
                if(jsonObject.has("can_cross_buy")&&jsonObject.optBoolean("can_cross_buy"))
                {
                    crossBuyKeys.add(jsonObject.optString("key"));
                }

                // Both fields must be present and can_all_servers_buy must be true. Every kind id
                // is appended to a list, so ids from several elements mix together and may repeat.
                if(jsonObject.has("can_all_servers_buy") && jsonObject.has("kind_ids"))
                {
                    boolean canAllServersBuy = jsonObject.optBoolean("can_all_servers_buy");
                    if(canAllServersBuy)
                    {
                        JSONArray kindIds = jsonObject.optJSONArray("kind_ids");
                        if(kindIds != null)
                        {
                            int size = kindIds.length();
                            for(int k = 0; k < size; k++)
                            {
                                String kindId = kindIds.optString(k);
                                allServerKindIds.add(kindId);
                            }
                        }
                    }
                }
            }
            this.searchTypes = searchTypes;
        } else {
            ThunderUtil.dropVoid(new Object[]{jsonArray}, new Class[]{JSONArray.class}, (Object) this, thunder, false, 25379);
        }
    }

    /**
     * Builds a new category list from child_list. Key and name are read with optString, so missing
     * fields become empty strings, and keys flagged can_cross_buy are added to
     * crossBuyCategoryKeys.
     */
    private void parseOtherCategories(JSONArray jsonArray) throws IOException, JSONException {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{jsonArray}, new Class[]{JSONArray.class}, (Object) this, thunder, false, 25377)) {
            ThunderUtil.canTrace(25377);
            List<QueryOtherCategory> otherCategories = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                QueryOtherCategory category = new QueryOtherCategory();
                category.key = jsonObject.optString("key");
                if(jsonObject.optBoolean("can_cross_buy"))
                {
                    crossBuyCategoryKeys.add(category.key);
                }
                category.name = jsonObject.optString("name");
                otherCategories.add(category);
                if (jsonObject.has("short_filter_labels")){
                    JSONArray labelsJson = jsonObject.getJSONArray("short_filter_labels");
                    if (labelsJson.length() > 0) {
                        ArrayList<String> labels = new ArrayList<>();
                        for (int j = 0;j < labelsJson.length();j++) {
                            labels.add(labelsJson.optString(j));
                        }
                        this.shortFilterLabels.put(jsonObject.getString("key"),labels);
                    }
                }
            }
            this.otherCategories = otherCategories;
        } else {
            ThunderUtil.dropVoid(new Object[]{jsonArray}, new Class[]{JSONArray.class}, (Object) this, thunder, false, 25377);
        }
    }

    /**
     * The order matters: the superclass load runs first, then the mappings are reapplied before
     * the transfer, and only then are the sets cleared and refilled.
     */
    @Override
    public void loadContent() throws JSONException, IOException {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25376)) {
            ThunderUtil.canTrace(25376);
            super.loadContent();
            //重新加载一次条件映射
            ProductContext.getOrCreateFactory(productName).appendConditionMappings();
            // The old list is emptied in place, so any holder of that reference sees it empty. If
            // the new data has no overall_cailiao_search entry, the field keeps pointing at this
            // emptied list.
            if (otherCategories != null) {
                otherCategories.clear();
            }
            // The result must contain conditions and list, or getJSONObject and getJSONArray
            // throw. A missing list throws before the sets are cleared, so they keep the previous
            // parse.
            result = dataTransfer.transfer(array);
            conditions = result.getJSONObject("conditions");
            JSONArray list = result.getJSONArray("list");
            crossBuyKeys.clear();
            allServerKindIds.clear();
            crossBuyCategoryKeys.clear();
            shortFilterLabels.clear();
            parseConditions(list);
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25376);
        }
    }

    /**
     * Fails when conditions is null or has no keys; junit's Assert signals this with an
     * AssertionError.
     */
    @Override
    protected void validate() throws Exception {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25378)) {
            ThunderUtil.canTrace(25378);
            super.validate();
            Assert.assertNotNull(conditions);
            Assert.assertNotEquals(0L, conditions.length());
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25378);
        }
    }

    /**
     * key is matched against the kind ids gathered from elements with can_all_servers_buy, not
     * against search-type keys.
     */
    public boolean canAllServersBuy(String key)
    {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 25382))
        {
            return ((Boolean) ThunderUtil.drop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 25382)).booleanValue();
        }
        ThunderUtil.canTrace(25382);
        return allServerKindIds.contains(key);
    }

    /**
     * True only for search-type keys flagged can_cross_buy by the most recent load.
     */
    public boolean canCrossBuy(String key)
    {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 25380))
        {
            return ((Boolean) ThunderUtil.drop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 25380)).booleanValue();
        }
        ThunderUtil.canTrace(25380);
        return crossBuyKeys.contains(key);
    }
    /**
     *判断是否允许跨服购买
     */
    public boolean canCrossBuyCategory(String key)
    {
        // The same kind of test as canCrossBuy, but for category keys read from child_list.
        if(thunder != null && ThunderUtil.canDrop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 25381))
        {
            return ((Boolean) ThunderUtil.drop(new Object[]{key}, new Class[]{String.class}, this, thunder, false, 25381)).booleanValue();
        }
        ThunderUtil.canTrace(25381);
        return crossBuyCategoryKeys.contains(key);
    }

    public JSONObject getConditions() {
        return conditions;
    }

    /**
     * Keeps objects under mainKey whose label is in subKeys: a null subKeys keeps all, an empty
     * list keeps none, and [price] keeps only label price. Null conditions are dropped, and a
     * JSONException is reported for that item only, so the others are still built. A missing or
     * empty array gives an empty list, never null.
     */
    @NonNull
    public List<BaseCondition> createConditions(Context context, String mainKey, List<String> subKeys)
    {
        if(thunder != null && ThunderUtil.canDrop(new Object[]{context, mainKey, subKeys}, new Class[]{Context.class, String.class, List.class}, this, thunder, false, 25383))
        {
            return (List) ThunderUtil.drop(new Object[]{context, mainKey, subKeys}, new Class[]{Context.class, String.class, List.class}, this, thunder, false, 25383);
        }
        ThunderUtil.canTrace(25383);
        List<BaseCondition> result = new ArrayList<>();
        JSONArray jsonArray = getConditions().optJSONArray(mainKey);
        if(jsonArray != null && jsonArray.length() != 0)
        {
            for(int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject obj = jsonArray.optJSONObject(i);
                if(obj != null)
                    if(subKeys == null || subKeys.contains(obj.optString("label")))
                    {
                        try
                        {
                            BaseCondition condition = conditionSource.getConditionFactory().createCondition(context, obj);
                            if(condition != null)
                            {
                                result.add(condition);
                            }
                        }
                        catch(JSONException e)
                        {
                            MainThreadErrorCatcher.reportException(e);
                        }
                    }
            }
            return result;
        }
        else
        {
            return result;
        }
    }

    /**
     * Returns the live map, which the next loadContent empties in place.
     */
    public ArrayMap<String,ArrayList<String>> getShortFilterLabels() {
        return shortFilterLabels;
    }

    /**
     * Null until parseConditions has completed once.
     */
    public List<Map<String, String>> getSearchTypes() {
        return searchTypes;
    }

    /**
     * Returns the transferred result with its conditions and list, or null before the first load.
     */
    @Override
    public JSONObject getJson() {
        return result;
    }

}
