/*
 * Chooses the request path for a product's list queries from flags in its ProductConfig.
 * resolveUrl prefers the role-recommendation endpoint when isRecommendList is true and otherwise
 * takes getQueryUrl. getQueryUrl picks the new query action when isNewQuery is true. Each method
 * can be answered by the thunder hook first.
 */
package com.netease.cbg.common;

import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Arrays;
import java.util.List;

public class UrlResolver {
    public static Thunder thunder;

    public static String resolveUrl(ProductConfig productConfig) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{productConfig}, new Class[]{ProductConfig.class}, null, thunder, true, 16936)) {
                return (String) ThunderUtil.drop(new Object[]{productConfig}, new Class[]{ProductConfig.class}, null, thunder, true, 16936);
            }
        }
        ThunderUtil.canTrace(16936);
        // For example, isRecommendList true gives the recommend path whatever isNewQuery is, and
        // both false gives plain "query.py".
        if (shouldRecommend(productConfig)) {
            return "recommend.py?act=recommd_by_role";
        } else {
            return getQueryUrl(productConfig);
        }
    }

    public static String getQueryUrl(ProductConfig productConfig) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{productConfig}, new Class[]{ProductConfig.class}, null, thunder, true, 16939)) {
                return (String) ThunderUtil.drop(new Object[]{productConfig}, new Class[]{ProductConfig.class}, null, thunder, true, 16939);
            }
        }
        ThunderUtil.canTrace(16939);
        // Needs a non-null productConfig, since its isNewQuery field is read directly.
        return productConfig.isNewQuery.isTrue() ? "query.py?act=new_query" : "query.py";
    }

    public static boolean shouldRecommend(ProductConfig productConfig) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{productConfig}, new Class[]{ProductConfig.class}, null, thunder, true, 16937)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{productConfig}, new Class[]{ProductConfig.class}, null, thunder, true, 16937)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16937);
        return productConfig.isRecommendList.isTrue();
    }

    /**
     * Whether a list page sends its request by the full api url, carrying a tracing span: while
     * tracing is on.
     */
    public static boolean useFullUrl(ProductConfig productConfig) {
        return com.netease.cbg.config.GlobalManualCenterConfig.getInstance().jaegerTracingConfig.isTraceEnabled();
    }

    /**
     * Holds the equip method names as an implicitly public static final constant.
     */
    public interface EquipMethods {

        /**
         * Arrays.asList gives a fixed-size list, so adding or removing names throws
         * UnsupportedOperationException.
         */
        List<String> equipMethodNames = Arrays.asList("get_equip_by_eid", "get_equip_detail", "get_equip_detail_by_eid");
    }
}
