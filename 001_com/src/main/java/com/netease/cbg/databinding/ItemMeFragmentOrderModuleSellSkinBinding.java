/*
 * Binds the item_me_fragment_order_module_sell_skin layout, a lone VerticalItem root with no child
 * views carrying ids, so only the root is kept. inflate hands the new root to bind, which checks
 * it for null and casts it, so all instances pass through bind.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.netease.xyqcbg.widget.VerticalItem;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_me_fragment_order_module_sell_skin.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemMeFragmentOrderModuleSellSkinBinding implements ViewBinding {
    @NonNull
    private final VerticalItem rootView;

    private ItemMeFragmentOrderModuleSellSkinBinding(@NonNull VerticalItem rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public VerticalItem getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMeFragmentOrderModuleSellSkinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMeFragmentOrderModuleSellSkinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so a given parent only supplies layout params; attaching happens
        // below, and attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_me_fragment_order_module_sell_skin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMeFragmentOrderModuleSellSkinBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException for any view that is not a VerticalItem.
        return new ItemMeFragmentOrderModuleSellSkinBinding((VerticalItem) rootView);
    }
}
