/*
 * Builds the list of Kind entries by parsing the current product config's kind data as a JSON
 * array of Kind objects, and returns an empty list if reading or parsing throws.
 */
package com.netease.cbg.helper;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryKindHelper {
    public static Thunder thunder;

    public List<Kind> getKindList() {
        // When the static thunder hook is set and ThunderUtil.canDrop accepts call id 2609, the
        // value from ThunderUtil.drop is returned in place of the parsed list.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2609)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2609);
        }
        List<Kind> list = new ArrayList<>();
        try {
            return JsonUtil.parseList(ProductFactory.getCurrent().Config.getKindData(),
                    Kind[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
