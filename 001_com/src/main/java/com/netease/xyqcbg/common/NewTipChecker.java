package com.netease.xyqcbg.common;

import account.login.MobileBindHelper;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;

/**
 * Tells the "mine" tab whether one of its entries carries a new tip. The xyq page's one such tip is
 * the mobile-bind entry ("待完善"), shown while the logged-in account still needs a bound phone.
 */
public class NewTipChecker {
    private static final NewTipChecker INSTANCE = new NewTipChecker();

    public static NewTipChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasNewTip() {
        ProductFactory product = ProductFactory.getCurrent();
        if (product == null || !LoginInformation.getInstance().isLoggedIn()) {
            return false;
        }
        MobileBindHelper bind = product.getTrackingStore();
        return bind != null && bind.needsBind;
    }
}
