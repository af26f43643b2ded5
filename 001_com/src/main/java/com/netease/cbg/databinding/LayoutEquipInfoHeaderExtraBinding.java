/*
 * Binds a layout whose only bound child is an included layout, wrapped in a
 * LayoutEquipInfoHeaderDescBinding. bind finds the include's root by the id layout_desc and hands
 * it to that class's bind. That bind looks up tv_desc inside the include and casts the included
 * root to LinearLayout. A missing view at either level ends in the same form of
 * NullPointerException, whose message names the id that was not found.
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
 * View binding of layout/layout_equip_info_header_extra.xml, written as the view binding generator writes it: one field
 * per view with an id, an included layout as its own binding.
 */
public final class LayoutEquipInfoHeaderExtraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding: its getRoot() is the view with id layout_desc, and its tvDesc lies inside
     * that subtree.
     */
    @NonNull
    public final LayoutEquipInfoHeaderDescBinding layoutDesc;

    private LayoutEquipInfoHeaderExtraBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutEquipInfoHeaderDescBinding layoutDesc) {
        this.rootView = rootView;
        this.layoutDesc = layoutDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipInfoHeaderExtraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipInfoHeaderExtraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes layout params; a null parent with attachToParent true makes addView
        // throw a NullPointerException.
        View root = inflater.inflate(R.layout.layout_equip_info_header_extra, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipInfoHeaderExtraBinding bind(@NonNull View rootView) {
        // Kept past the labeled block so the error path can name layout_desc when the include
        // itself is missing.
        int id;
        missingId: {
            id = R.id.layout_desc;
            View layoutDescView = ViewBindings.findChildViewById(rootView, id);
            if (layoutDescView == null) {
                break missingId;
            }
            // If tv_desc is absent inside the include, the nested bind throws, and its message
            // names tv_desc rather than layout_desc; the included root must also be a
            // LinearLayout.
            LayoutEquipInfoHeaderDescBinding layoutDesc = LayoutEquipInfoHeaderDescBinding.bind(layoutDescView);
            // The outer root is cast separately, so this layout's own root must be a LinearLayout
            // too, or this step throws ClassCastException.
            return new LayoutEquipInfoHeaderExtraBinding((LinearLayout) rootView, layoutDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
