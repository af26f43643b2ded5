/*
 * A process-wide singleton that reads the current product's filter config on each call and turns
 * each category map into an OverAllSearchKind.
 */
package com.netease.cbg.conditionparser;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.OverAllSearchKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The search conditions of the current product: its overall search kinds are the search
 * categories of its filter config.
 */
public class ConditionManager {
    private static final ConditionManager instance = new ConditionManager();

    public static ConditionManager getInstance() {
        return instance;
    }

    /**
     * Looked up fresh on each call, so results follow a product switch.
     */
    public ProductFactory getProductFactory() {
        return ProductFactory.getCurrent();
    }

    public List<OverAllSearchKind> getOverAllSearchKinds() {
        List<OverAllSearchKind> kinds = new ArrayList<>();
        // Builds a new list on every call, in the order of the category maps; a missing key leaves
        // its field null.
        for (Map<String, String> category : getProductFactory().getFilterConfig().getCategoryMaps()) {
            OverAllSearchKind kind = new OverAllSearchKind();
            kind.key = category.get("key");
            kind.name = category.get("name");
            kind.act = category.get("act");
            kind.kindId = category.get("kindid");
            kinds.add(kind);
        }
        return kinds;
    }
}
