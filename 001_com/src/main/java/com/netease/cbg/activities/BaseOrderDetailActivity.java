package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;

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
}
