package com.netease.cbg.activities;

/**
 * Base of the older product screens (wallet, favourites, topics, the product main page): a
 * CbgBaseActivity whose product they read as mProductFactory.
 */
public class BaseActivity extends CbgBaseActivity {
}
