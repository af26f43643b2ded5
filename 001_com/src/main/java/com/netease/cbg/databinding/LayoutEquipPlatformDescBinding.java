/*
 * Binds three children of one inflated layout, one of them through a nested binding for an
 * included divider. The inflate overloads build the tree and pass its root to bind. bind looks up
 * container_platform_desc, divider_line and tv_platform_desc in that order and builds the nested
 * binding as soon as the divider's root is found. It either returns a complete binding or throws
 * an exception naming the first missing id. The root must be a LinearLayout.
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
 * View binding of layout/layout_equip_platform_desc.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipPlatformDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerPlatformDesc;

    /**
     * Made by DividerLineMarginBinding.bind on the view found under divider_line, so its fields
     * come from that included subtree.
     */
    @NonNull
    public final DividerLineMarginBinding dividerLine;

    @NonNull
    public final TextView tvPlatformDesc;

    /**
     * Private; bind is the only caller, after every view and the nested binding exist.
     */
    private LayoutEquipPlatformDescBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerPlatformDesc,
            @NonNull DividerLineMarginBinding dividerLine,
            @NonNull TextView tvPlatformDesc) {
        this.rootView = rootView;
        this.containerPlatformDesc = containerPlatformDesc;
        this.dividerLine = dividerLine;
        this.tvPlatformDesc = tvPlatformDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipPlatformDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipPlatformDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes layout params; a null parent with attachToParent true makes addView
        // throw a NullPointerException.
        View root = inflater.inflate(R.layout.layout_equip_platform_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipPlatformDescBinding bind(@NonNull View rootView) {
        // Kept in scope after the block so the error path can report which of the three lookups
        // failed.
        int id;
        missingId: {
            id = R.id.container_platform_desc;
            LinearLayout containerPlatformDesc = ViewBindings.findChildViewById(rootView, id);
            if (containerPlatformDesc == null) {
                break missingId;
            }
            id = R.id.divider_line;
            // The include's root is fetched as a plain View; a null here breaks out with id still
            // set to divider_line.
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }
            // Built before tv_platform_desc is looked up, so any exception from the nested bind
            // leaves this method before that check is made.
            DividerLineMarginBinding binding_dividerLine = DividerLineMarginBinding.bind(dividerLine);
            id = R.id.tv_platform_desc;
            TextView tvPlatformDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatformDesc == null) {
                break missingId;
            }
            // Reached only when all three lookups and the nested bind succeed; the root cast
            // throws ClassCastException if the root is not a LinearLayout.
            return new LayoutEquipPlatformDescBinding((LinearLayout) rootView, containerPlatformDesc, binding_dividerLine, tvPlatformDesc);
        }
        // The first missing id becomes its full resource name in package:type/entry form, then
        // heads the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
