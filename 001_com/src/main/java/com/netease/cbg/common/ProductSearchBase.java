/*
 * Base for product-specific keyword search. A subclass implements search with a query and extra
 * parameters, then reports SearchKeyword results through the listener set by setResultListener;
 * onStart and onStop do nothing unless overridden.
 */
package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.module.search.SearchKeyword;

import java.util.HashMap;
import java.util.List;

public abstract class ProductSearchBase {
    protected Activity activity;
    protected boolean loaded;
    protected ProductContext productFactory;
    protected ResultListener resultListener;

    public interface ResultListener {
        /**
         * Receives the keywords found for a search.
         */
        void onResult(List<SearchKeyword> list);
    }

    public abstract void search(String str, HashMap<String, String> hashMap);

    public ProductSearchBase(ProductContext productFactory) {
        this.productFactory = productFactory;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
