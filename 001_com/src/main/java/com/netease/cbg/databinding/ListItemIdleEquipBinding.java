/*
 * Gives typed access to a layout whose root is a LinearLayout holding one required child,
 * layout_container. inflate builds the view tree and calls bind, which finds that child beneath
 * the root and either returns a binding or throws naming the missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/list_item_idle_equip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ListItemIdleEquipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutContainer;

    private ListItemIdleEquipBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutContainer) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemIdleEquipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemIdleEquipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the item root, not parent, while a
        // non-null parent still supplies its LayoutParams.
        View root = inflater.inflate(R.layout.list_item_idle_equip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemIdleEquipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById searches beneath rootView. If the lookup fails, id still holds
            // R.id.layout_container for the message built below.
            id = R.id.layout_container;
            LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            return new ListItemIdleEquipBinding((LinearLayout) rootView, layoutContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
