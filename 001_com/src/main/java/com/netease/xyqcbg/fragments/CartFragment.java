package com.netease.xyqcbg.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.module.cart.ShoppingCartFragment;

/**
 * The shopping cart from the xyq screens: as a tab page of the main screen (newInstance), or opened
 * on its own page with a back button (open).
 */
public class CartFragment extends BaseTabFragment {

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    protected Fragment createPage() {
        return new ShoppingCartFragment();
    }

    public static void open(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_NEED_RETURN", true);
        ContainerActivity.showFragment(context, ShoppingCartFragment.class, bundle);
    }

    public static void openCart(Context context) {
        open(context);
    }

    public static void start(Context context) {
        open(context);
    }
}
