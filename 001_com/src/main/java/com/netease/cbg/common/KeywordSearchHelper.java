/*
 * Abstract base for keyword search. A subclass implements search and reports matches through
 * OnSearchCallback, using the stored activity, product factory and searching flag. load, release
 * and getKeyByWord are no-op defaults, and getKeyByWord returns null.
 */
package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.EquipSearchKey;

import java.util.List;

public abstract class KeywordSearchHelper {
    public static Thunder thunder;
    protected Activity mActivity;
    /**
     * Protected flag for subclasses to track a search in progress. Nothing in this base class
     * reads or sets it.
     */
    protected boolean mIsSearching;
    protected OnSearchCallback mOnSearchCallback;
    protected ProductFactory mProductFactory;

    public interface OnSearchCallback {
        void onSearchBack(List<EquipSearchKey> keys);
    }

    public abstract void search(String keyword);

    public KeywordSearchHelper(ProductFactory productFactory) {
        this.mProductFactory = productFactory;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setOnSearchCallback(OnSearchCallback listener) {
        this.mOnSearchCallback = listener;
    }

    public void load() {
    }

    public void release() {
    }

    public EquipSearchKey getKeyByWord(String keyword) {
        return null;
    }
}
