/*
 * Process-wide singleton that maps product names to ThirdPartyAuthManager instances and tracks a
 * current product, whose bound manager getAuthManager returns.
 */
package com.netease.urs.modules.login.auth;

import android.util.Log;

import java.util.HashMap;

import urs.login.ThirdPartyAuthManager;

public enum AuthManagers {
    INSTANCE;
    private String mCurrentProduct;
    private final HashMap<String, ThirdPartyAuthManager> authManagerHashMap = new HashMap<>();

    /**
     * Sets the product only while none is set yet, so the first non-null value sticks;
     * setCurrentProduct, by contrast, overwrites it unconditionally.
     */
    public synchronized void tryInitialize(String product){
        if(mCurrentProduct != null){
            Log.i("AuthManagers","[tryInitialize] already initialized");
            return;
        }
        this.mCurrentProduct = product;
    }
    public void bindManager(String productName,ThirdPartyAuthManager manager){
        authManagerHashMap.put(productName,manager);
    }

    /**
     * Returns null when no manager is bound under the current product name.
     */
    public ThirdPartyAuthManager getAuthManager(){
        return this.authManagerHashMap.get(mCurrentProduct);
    }

    public void setCurrentProduct(String product){
        this.mCurrentProduct = product;
    }

    public void unBindManager(String productName){
        this.authManagerHashMap.remove(productName);
    }


}
