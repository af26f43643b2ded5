package com.netease.xyqcbg.fragments;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.module.cart.ShoppingCartFragment;

/** Opens the shopping cart page from the xyq screens, with a back button to return. */
public class CartFragment {

    public static void open(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_NEED_RETURN", true);
        ContainerActivity.showFragment(context, ShoppingCartFragment.class, bundle);
    }
}
