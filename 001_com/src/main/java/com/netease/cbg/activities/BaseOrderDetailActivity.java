package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Order;

/**
 * Base of the order detail screens. networkManager is the product whose order the page shows,
 * the current product once the page is created.
 */
public class BaseOrderDetailActivity extends CbgBaseActivity {
    protected ProductFactory networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkManager = currentProduct;
    }

    /** Called once an order's detail has been bound to the page; screens react to it here. */
    protected void onOrderBound(Order order) {
    }
}
