/*
 * Binds the old equip detail header, which mixes plain views with two included sub-layouts. The
 * two sub-layouts are held as their own binding objects, not as views. inflate builds the layout
 * and passes its root to bind. bind finds children in field order, and for each included
 * sub-layout it passes the found root to that binding class's own bind before moving on. Any
 * missing id, at this level, stops the search and throws with that id's name.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_cbg_equip_detail_header_old.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCbgEquipDetailHeaderOldBinding implements ViewBinding {
    /**
     * Root of the layout, cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutDivider;

    /**
     * A nested binding built from the view with id layout_equip_detail_extra; its own fields give
     * access to that sub-layout's children.
     */
    @NonNull
    public final LayoutEquipDetailExtraBinding layoutEquipDetailExtra;

    /**
     * Nested binding for the inspection-view sub-layout, found under id
     * layout_equip_detail_inspection_view.
     */
    @NonNull
    public final LayoutEquipDetailInspectionViewBinding layoutEquipDetailInspectionView;

    /**
     * RecyclerView from androidx; bind requires it to be present but does not configure it.
     */
    @NonNull
    public final RecyclerView layoutEquipList;

    @NonNull
    public final LinearLayout layoutRemindInfo;

    @NonNull
    public final LinearLayout layoutVideoContainer;

    @NonNull
    public final TextView tvRemindInfo;

    private LayoutCbgEquipDetailHeaderOldBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutDivider,
            @NonNull LayoutEquipDetailExtraBinding layoutEquipDetailExtra,
            @NonNull LayoutEquipDetailInspectionViewBinding layoutEquipDetailInspectionView,
            @NonNull RecyclerView layoutEquipList,
            @NonNull LinearLayout layoutRemindInfo,
            @NonNull LinearLayout layoutVideoContainer,
            @NonNull TextView tvRemindInfo) {
        this.rootView = rootView;
        this.layoutDivider = layoutDivider;
        this.layoutEquipDetailExtra = layoutEquipDetailExtra;
        this.layoutEquipDetailInspectionView = layoutEquipDetailInspectionView;
        this.layoutEquipList = layoutEquipList;
        this.layoutRemindInfo = layoutRemindInfo;
        this.layoutVideoContainer = layoutVideoContainer;
        this.tvRemindInfo = tvRemindInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCbgEquipDetailHeaderOldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCbgEquipDetailHeaderOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent yields layout params for the root without attaching it.
        View root = inflater.inflate(R.layout.layout_cbg_equip_detail_header_old, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCbgEquipDetailHeaderOldBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and a break carries the failing id out in id.
        missingId: {
            id = R.id.layout_divider;
            LinearLayout layoutDivider = ViewBindings.findChildViewById(rootView, id);
            if (layoutDivider == null) {
                break missingId;
            }
            id = R.id.layout_equip_detail_extra;
            // Looked up as plain View, because this view only serves as the root handed to the
            // nested bind.
            View layoutEquipDetailExtraRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipDetailExtraRoot == null) {
                break missingId;
            }
            // Runs before the later lookups, so any exception from
            // LayoutEquipDetailExtraBinding.bind passes through uncaught and preempts the checks
            // for the views below.
            LayoutEquipDetailExtraBinding layoutEquipDetailExtra = LayoutEquipDetailExtraBinding.bind(layoutEquipDetailExtraRoot);
            id = R.id.layout_equip_detail_inspection_view;
            View layoutEquipDetailInspectionViewRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipDetailInspectionViewRoot == null) {
                break missingId;
            }
            // Same pattern as above; the inspection sub-layout is bound as soon as its root is
            // found.
            LayoutEquipDetailInspectionViewBinding layoutEquipDetailInspectionView = LayoutEquipDetailInspectionViewBinding.bind(layoutEquipDetailInspectionViewRoot);
            id = R.id.layout_equip_list;
            RecyclerView layoutEquipList = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipList == null) {
                break missingId;
            }
            id = R.id.layout_remind_info;
            LinearLayout layoutRemindInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutRemindInfo == null) {
                break missingId;
            }
            id = R.id.layout_video_container;
            LinearLayout layoutVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoContainer == null) {
                break missingId;
            }
            id = R.id.tv_remind_info;
            TextView tvRemindInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvRemindInfo == null) {
                break missingId;
            }
            // Reached only if every lookup and both nested binds succeed; throws
            // ClassCastException if the root is not a LinearLayout.
            return new LayoutCbgEquipDetailHeaderOldBinding((LinearLayout) rootView, layoutDivider, layoutEquipDetailExtra, layoutEquipDetailInspectionView, layoutEquipList, layoutRemindInfo, layoutVideoContainer, tvRemindInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Names the first id that could not be found below the root.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
