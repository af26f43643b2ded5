package com.netease.cbg.common;

/**
 * Static shortcuts to the current product (ProductFactory.getCurrent()) for callers that hold no
 * product.
 */
public class ProductHelper {

    public static ProductFactory getProductFactory() {
        return ProductFactory.getCurrent();
    }

    public static String getIdentifier() {
        return getProductFactory().getIdentifier();
    }

    /** The game's display name from the game list, e.g. in "%s授权登录". */
    public static String getProductName() {
        return getProductFactory().getGameName();
    }

    /** Whether the given product's config turns on the border round equip icons. */
    public static boolean showIconBorder(String product) {
        ProductFactory factory = ProductFactory.getProduct(product);
        return factory != null && factory.Config.showEquipIconBorder.isTrue();
    }
}
