package com.netease.cbg.common;

import com.netease.cbg.util.CbgAppUtil;

/**
 * Makes a game the selected one, as the game choice does (ProductSelector); a game whose product
 * data is not on the device (or none) is not switched to.
 */
public class GameSwitcher {
    private static final GameSwitcher instance = new GameSwitcher();

    public static GameSwitcher getInstance() {
        return instance;
    }

    /** True when the game is now the selected one. */
    public boolean switchTo(ProductContext product) {
        if (product == null || !CbgAppUtil.checkHasProductData(product.getIdentifier())) {
            return false;
        }
        ProductSelector.getInstance().setCurrentIdentifier(product.getIdentifier());
        return true;
    }
}
