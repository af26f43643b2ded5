/*
 * Binds the item_commonly_used_filter layout, whose root must be a LinearLayout, to its TextView
 * tv_filter_name. The inflate overloads inflate the layout and call bind. bind builds the binding
 * only if that child is found and otherwise throws a NullPointerException naming tv_filter_name.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_commonly_used_filter.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemCommonlyUsedFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvFilterName;

    private ItemCommonlyUsedFilterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvFilterName) {
        this.rootView = rootView;
        this.tvFilterName = tvFilterName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommonlyUsedFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommonlyUsedFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes LayoutInflater return the inflated root rather than parent, which bind
        // needs; attaching is done below when requested.
        View root = inflater.inflate(R.layout.item_commonly_used_filter, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommonlyUsedFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_filter_name;
            TextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterName == null) {
                break missingId;
            }
            // A root of any class other than LinearLayout throws ClassCastException.
            return new ItemCommonlyUsedFilterBinding((LinearLayout) rootView, tvFilterName);
        }
        // getResourceName gives the id's full resource name, so the message reads as a name rather
        // than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
