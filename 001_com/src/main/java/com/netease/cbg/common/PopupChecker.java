package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbgbase.advertise.Advertise;

import account.login.AdPopupManager;

/**
 * Shows the current product's user popup advertisement over a main screen, once per show record
 * (the record lives in a UserScopedStore of the product home).
 */
public class PopupChecker {
    private static final PopupChecker instance = new PopupChecker();
    private UserScopedStore store;

    public static PopupChecker getInstance() {
        return instance;
    }

    /** force shows the popup even while another ad popup is open. */
    public void check(Activity activity, boolean force) {
        if (activity == null || activity.isFinishing() || (!force && AdPopupManager.isShowing())) {
            return;
        }
        ProductFactory product = ProductFactory.getDefaultFactory();
        if (product == null) {
            return;
        }
        Advertise ad = product.getProductAdvertiseLoader().getUserPopupAdvertise(true);
        if (ad == null) {
            return;
        }
        if (store == null) {
            store = new UserScopedStore("tab_product_home");
        }
        AdPopupManager.showAds(activity, ad, null, store, false, true);
    }
}
