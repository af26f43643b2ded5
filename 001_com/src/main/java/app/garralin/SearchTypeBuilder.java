/*
 * Turns the filter config and the known kinds into search categories, and merges the chosen
 * categories into one query condition map. buildSearchTypes matches each configured kind name
 * against the kinds, and collects their kindid values and query conditions into a cached list.
 * buildQueryCond and mergeQueryCond join values for a repeated key with commas instead of
 * overwriting them. The static thunder field routes calls through the ThunderUtil hook when set.
 */
package app.garralin;

import android.text.TextUtils;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbg.viewholder.SearchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索类型构建逻辑
 */
public class SearchTypeBuilder {
    public static Thunder thunder;

    /**
     * Mutates dest in place. Example: dest {kindid:"1"} merged with src {kindid:"2", level:"3"}
     * becomes {kindid:"1,2", level:"3"}; a repeated value is appended again rather than removed.
     */
    private static void mergeQueryCond(Map<String, String> dest, Map<String, String> src) {
        if (thunder != null) {
            Class[] paramTypes = {Map.class, Map.class};
            if (ThunderUtil.canDrop(new Object[]{dest, src}, paramTypes, null, thunder,true, 25869)) {
                ThunderUtil.dropVoid(new Object[]{dest, src}, paramTypes, null, thunder, true, 25869);
                return;
            }
        }
        ThunderUtil.canTrace(25869);
        for (Map.Entry<String, String> entry : src.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (dest.containsKey(key)) {
                dest.put(key, dest.get(key) + "," + value);
            } else {
                dest.put(key, value);
            }
        }
    }

    /**
     * Returns null rather than an empty map when there are no selected types.
     */
    public static Map<String, String> buildQueryCond(List<SearchType> searchTypes) {
        if (thunder != null) {
            Class[] paramTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{searchTypes}, paramTypes, null, thunder,true, 25868)) {
                return (Map<String, String>) ThunderUtil.drop(new Object[]{searchTypes}, paramTypes, null, thunder,true, 25868);
            }
        }
        ThunderUtil.canTrace(25868);
        if (searchTypes == null || searchTypes.size() == 0) {
            return null;
        }
        Map<String, String> queryCond = new HashMap<String, String>();
        for (SearchType searchType : searchTypes) {
            // A type's own query condition takes precedence; its kindid is used only when that map
            // is null or empty. Example: types with kindid "4" and "9" and no conditions give
            // {kindid:"4,9"}.
            if (searchType.query_cond != null && searchType.query_cond.size() > 0) {
                mergeQueryCond(queryCond, searchType.query_cond);
            } else {
                if (!TextUtils.isEmpty(searchType.kindid)) {
                    if (queryCond.containsKey("kindid")) {
                        queryCond.put("kindid", queryCond.get("kindid") + "," + searchType.kindid);
                    } else {
                        queryCond.put("kindid", searchType.kindid);
                    }
                }
            }
        }

        return queryCond;
    }

    /** 已构建好的搜索分类 */
    private List<SearchType> searchTypes;

    /**
     * 构建所有筛选条件视图的数据
     *
     * @param netClient 网络请求
     * @param kinds     类型
     * @return 搜索分类列表
     */
    public List<SearchType> buildSearchTypes(ProductFactory netClient, List<Kind> kinds) {
        if (thunder != null) {
            Class[] paramTypes = {ProductFactory.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{netClient, kinds}, paramTypes, this, thunder,false, 25867)) {
                return (List<SearchType>) ThunderUtil.drop(new Object[]{netClient, kinds}, paramTypes, this, thunder, false, 25867);
            }
        }
        ThunderUtil.canTrace(25867);
        // The first result is cached, so later calls ignore their netClient and kinds arguments
        // and return the same list object.
        if (searchTypes != null) {
            return searchTypes;
        }

        searchTypes = new ArrayList<SearchType>();

        List<SearchType> searchTypeConfigs = netClient.getProductConfig().goldHallFilters.getList();

        for (SearchType searchType : searchTypeConfigs) {
            List<String> keys = searchType.kindNames;
            // Config entries without kind names are skipped entirely and produce no category.
            if (keys == null) {
                continue;
            }
            SearchType type = new SearchType();
            type.label = searchType.label;
            type.kindNames = searchType.kindNames;
            HashMap<String, String> queryCond = new HashMap<String, String>();
            StringBuffer kindidSbf = new StringBuffer();
            for (String key : keys) {
                // Every kind with a matching name counts, so duplicate names in the config or the
                // kinds list add their kindid and conditions more than once.
                for (Kind kind : kinds) {
                    if (TextUtils.equals(kind.kind_name, key)) {
                        // A kindid of 0 is left out of the id list, but that kind's query
                        // condition is still merged.
                        if (kind.kindid != 0) {
                            kindidSbf.append(kind.kindid).append(",");
                        }
                        if (kind.query_cond != null && kind.query_cond.size() > 0) {
                            mergeQueryCond(queryCond, kind.query_cond);
                        }
                    }
                }
            }
            type.query_cond = queryCond;
            if (kindidSbf.length() > 0) {
                // Removes the trailing comma, so "3,7," becomes "3,7". When no kind contributed an
                // id, kindid keeps its default value.
                type.kindid = kindidSbf.deleteCharAt(kindidSbf.length() - 1).toString();
            }
            searchTypes.add(type);
        }
        return searchTypes;
    }
}
