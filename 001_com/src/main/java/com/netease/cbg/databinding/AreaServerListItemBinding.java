/*
 * Binds the area_server_list_item layout: a LinearLayout root and six views found below it by id,
 * namely three ImageViews, a nested LinearLayout and two TextViews. inflate builds the tree and
 * passes it to bind. bind looks up the six ids in field order and either constructs the binding or
 * throws, naming the first id it could not find.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/area_server_list_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class AreaServerListItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so any other root class
     * fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCrossActivity;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final ImageView ivServerIcon;

    /**
     * A second LinearLayout, distinct from the root: bind finds it by id below the root and does
     * not take the root itself.
     */
    @NonNull
    public final LinearLayout serverLayout;

    @NonNull
    public final TextView tvFirstLetter;

    @NonNull
    public final TextView tvServerName;

    /**
     * Private, so every instance comes from bind with all six views already confirmed non-null.
     */
    private AreaServerListItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCrossActivity,
            @NonNull ImageView ivSelected,
            @NonNull ImageView ivServerIcon,
            @NonNull LinearLayout serverLayout,
            @NonNull TextView tvFirstLetter,
            @NonNull TextView tvServerName) {
        this.rootView = rootView;
        this.ivCrossActivity = ivCrossActivity;
        this.ivSelected = ivSelected;
        this.ivServerIcon = ivServerIcon;
        this.serverLayout = serverLayout;
        this.tvFirstLetter = tvFirstLetter;
        this.tvServerName = tvServerName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AreaServerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AreaServerListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflated view itself comes back. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.area_server_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AreaServerListItemBinding bind(@NonNull View rootView) {
        // Declared before the block so it still holds the failing id after a break.
        int id;
        missingId: {
            // The order runs from iv_cross_activity through tv_server_name. The first null ends
            // the lookups, so only that id is reported.
            id = R.id.iv_cross_activity;
            ImageView ivCrossActivity = ViewBindings.findChildViewById(rootView, id);
            if (ivCrossActivity == null) {
                break missingId;
            }
            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }
            id = R.id.iv_server_icon;
            ImageView ivServerIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivServerIcon == null) {
                break missingId;
            }
            id = R.id.server_layout;
            // The view under server_layout must be a LinearLayout, or this assignment throws a
            // ClassCastException.
            LinearLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
            if (serverLayout == null) {
                break missingId;
            }
            id = R.id.tv_first_letter;
            TextView tvFirstLetter = ViewBindings.findChildViewById(rootView, id);
            if (tvFirstLetter == null) {
                break missingId;
            }
            id = R.id.tv_server_name;
            TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
            if (tvServerName == null) {
                break missingId;
            }
            // Reached only after all six lookups succeeded, and the root cast is the final check.
            return new AreaServerListItemBinding((LinearLayout) rootView, ivCrossActivity, ivSelected, ivServerIcon, serverLayout, tvFirstLetter, tvServerName);
        }
        // Maps the numeric id to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
