package com.netease.cbg.activities;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;

/**
 * Base of the older product screens (wallet, favourites, topics, the product main page): they
 * read the product they show from mProductFactory, which starts as the page's current product.
 */
public class BaseActivity extends CbgBaseActivity {
    protected ProductFactory mProductFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentProduct != null) {
            mProductFactory = currentProduct.asProductFactory();
        }
    }
}
