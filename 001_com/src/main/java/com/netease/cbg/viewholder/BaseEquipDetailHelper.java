package com.netease.cbg.viewholder;

import android.view.View;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.util.PageShowCostTracker;
import com.netease.cbgbase.adapter.AbsViewHolder;

import org.json.JSONObject;

/**
 * The part of an equip's page that shows its description, in one of the product's styles (plain
 * text, labelled list, tabs, picture tabs). It keeps the equip's detail, tells the page's cost
 * tracker when the description is drawn, and hears of the page's scrolling.
 */
public class BaseEquipDetailHelper extends AbsViewHolder {
    protected final ProductFactory product;
    protected final TracingScene tracingScene;
    protected PageShowCostTracker pageShowCostTracker;
    protected JSONObject equipDetail;

    public BaseEquipDetailHelper(View view, String productKey) {
        super(view);
        product = ProductContext.getOrCreateFactory(productKey);
        tracingScene = new TracingScene(product.getEquipDetailPageName());
    }

    public void bindData(JSONObject equipDetail) {
        this.equipDetail = equipDetail;
    }

    public void setPageShowCostTracker(PageShowCostTracker tracker) {
        pageShowCostTracker = tracker;
    }

    /**
     * Where the description of this equip is kept for the pages that show it again.
     */
    protected String getDescCacheKey() {
        JSONObject equip = equipDetail != null ? equipDetail : new JSONObject();
        return "equip_desc_" + product.getProductKey() + "_" + equip.optString("serverid") + "_"
                + equip.optString("game_ordersn", equip.optString("eid"));
    }

    /**
     * The page scrolled to scrollY.
     */
    public void onScrolled(int scrollY) {
        updateScrollState(scrollY);
        onScrollChanged(scrollY);
    }

    public void updateScrollState(int scrollY) {
    }

    public void onScrollChanged(int scrollY) {
    }

    /**
     * The description came into view.
     */
    public void onHelperVisible() {
    }

    /**
     * The trace scene the description closes when it is drawn: the product's detail page.
     */
    public static class TracingScene {
        private final String name;

        public TracingScene(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
