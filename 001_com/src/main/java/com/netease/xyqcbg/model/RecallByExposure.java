package com.netease.xyqcbg.model;

/**
 * The exposure-card reward for putting an equip on sale at a discount: the discount threshold
 * (e.g. "0.9" shown as "9折"), the number of exposure cards and the tip text.
 */
public class RecallByExposure implements NoProguardModel {
    public String promotion_threshold;
    public String exposure_amount;
    public String rights_tips;

    public String getPromotion_threshold() {
        return promotion_threshold;
    }

    public String getExposure_amount() {
        return exposure_amount;
    }

    public String getRights_tips() {
        return rights_tips;
    }
}
