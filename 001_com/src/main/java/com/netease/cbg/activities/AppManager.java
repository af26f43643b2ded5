package com.netease.cbg.activities;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ProductConfigKt;

/**
 * The product the app works on now, for screens that are handed no ProductFactory. It is looked up
 * once and kept until reset(), which a product switch calls.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private ProductFactory product;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized ProductFactory getProduct() {
        if (product == null) {
            product = ProductFactory.getCurrent();
        }
        return product;
    }

    /** Forgets the product, so the next call looks up the current one again. */
    public synchronized void reset() {
        product = null;
    }

    public static String getProductName() {
        return getInstance().getProduct().getIdentifier();
    }

    public static ProductConfigKt getConfig() {
        return getInstance().getProduct().getConfig();
    }

    /** Whether selling through an agent checks the role's paid ingots (付费玉璧) first. */
    public static boolean isCashIngotCheckEnabled() {
        return getConfig().cashIngotCheckSwitch.isEnabled();
    }
}
