package com.netease.cbg.common;

/**
 * How the shared lists show their items: the content type names the product whose equip item
 * view a list builds (the current product's).
 */
public class ViewConfig {
    private static final ViewConfig instance = new ViewConfig();

    public static ViewConfig getInstance() {
        return instance;
    }

    public String getContentType() {
        return ProductFactory.getCurrent().getIdentifier();
    }
}
