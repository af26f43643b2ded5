/*
 * Binds a LinearLayout-rooted layout with one ImageView and five TextViews, each found by id under
 * the root. inflate creates the view tree and delegates to bind. bind checks the ids in a set
 * order and either returns an instance with all six fields set or throws. The binding never
 * re-queries the tree; callers read the final fields.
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
 * View binding of layout/layout_item_xyq_recall_random_draw_card.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutItemXyqRecallRandomDrawCardBinding implements ViewBinding {
    /**
     * The view bind received, cast to LinearLayout; never the parent passed to inflate.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * R.id.iv_icon is the same constant wherever a layout uses that id name, but the lookup
     * searches only this root, so other layouts using iv_icon do not interfere.
     */
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvEquipName;

    @NonNull
    public final TextView tvHighlight1;

    @NonNull
    public final TextView tvHighlight2;

    @NonNull
    public final TextView tvLevelDesc;

    @NonNull
    public final TextView tvTitle;

    private LayoutItemXyqRecallRandomDrawCardBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvEquipName,
            @NonNull TextView tvHighlight1,
            @NonNull TextView tvHighlight2,
            @NonNull TextView tvLevelDesc,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvEquipName = tvEquipName;
        this.tvHighlight1 = tvHighlight1;
        this.tvHighlight2 = tvHighlight2;
        this.tvLevelDesc = tvLevelDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemXyqRecallRandomDrawCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemXyqRecallRandomDrawCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only provides layout params here; adding the root to it happens below and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_xyq_recall_random_draw_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemXyqRecallRandomDrawCardBinding bind(@NonNull View rootView) {
        int id;
        // Order: iv_icon, tv_equip_name, tv_highlight1, tv_highlight2, tv_level_desc, tv_title. id
        // is overwritten before each search, so after a break it names the first absent view.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_equip_name;
            TextView tvEquipName = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipName == null) {
                break missingId;
            }
            // Example: if tv_highlight1 is absent, the break leaves id at R.id.tv_highlight1 and
            // the last three views are never searched.
            id = R.id.tv_highlight1;
            TextView tvHighlight1 = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlight1 == null) {
                break missingId;
            }
            id = R.id.tv_highlight2;
            TextView tvHighlight2 = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlight2 == null) {
                break missingId;
            }
            id = R.id.tv_level_desc;
            TextView tvLevelDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            // The type is inferred from the variable, so a tv_title view that is not a TextView
            // throws ClassCastException here.
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all six lookups are non-null; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new LayoutItemXyqRecallRandomDrawCardBinding((LinearLayout) rootView, ivIcon, tvEquipName, tvHighlight1, tvHighlight2, tvLevelDesc, tvTitle);
        }
        // Turns the id into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
