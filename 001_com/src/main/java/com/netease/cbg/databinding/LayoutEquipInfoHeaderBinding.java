/*
 * Binds the views of one inflated layout to final fields, and the layout's root is also exposed as
 * one of those fields. The inflate overloads build the tree and pass its root to bind. bind checks
 * eight ids in a fixed order, takes the root itself for the header field, and either returns a
 * complete binding or throws an exception naming the first missing id. The root must be a
 * LinearLayout.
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
 * View binding of layout/layout_equip_info_header.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipInfoHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView equipImg;

    @NonNull
    public final TextView equipName;

    @NonNull
    public final TextView equipPrice;

    @NonNull
    public final TextView equipTips;

    @NonNull
    public final ImageView ivTimeLock;

    @NonNull
    public final LinearLayout layoutEquipContent;

    /**
     * The same object as rootView: bind takes it from the cast root and not from an id lookup, so
     * getRoot() and this field always refer to one view.
     */
    @NonNull
    public final LinearLayout layoutHeaderContent;

    @NonNull
    public final LinearLayout layoutPriceInfo;

    @NonNull
    public final TextView tvCollectNum;

    /**
     * Private; bind is the only caller, after every view has been found.
     */
    private LayoutEquipInfoHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView equipImg,
            @NonNull TextView equipName, @NonNull TextView equipPrice, @NonNull TextView equipTips,
            @NonNull ImageView ivTimeLock, @NonNull LinearLayout layoutEquipContent,
            @NonNull LinearLayout layoutHeaderContent, @NonNull LinearLayout layoutPriceInfo,
            @NonNull TextView tvCollectNum) {
        this.rootView = rootView;
        this.equipImg = equipImg;
        this.equipName = equipName;
        this.equipPrice = equipPrice;
        this.equipTips = equipTips;
        this.ivTimeLock = ivTimeLock;
        this.layoutEquipContent = layoutEquipContent;
        this.layoutHeaderContent = layoutHeaderContent;
        this.layoutPriceInfo = layoutPriceInfo;
        this.tvCollectNum = tvCollectNum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only shapes the root's layout params; attaching happens in the next step.
        View root = inflater.inflate(R.layout.layout_equip_info_header, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipInfoHeaderBinding bind(@NonNull View rootView) {
        // Kept in scope after the labeled block so the error path can name the id whose lookup
        // failed.
        int id;
        // A null result breaks past the return with id left on the missing view; equip_name
        // absent, for example, reports equip_name even if later ids are also missing.
        missingId: {
            id = R.id.equip_img;
            ImageView equipImg = ViewBindings.findChildViewById(rootView, id);
            if (equipImg == null) {
                break missingId;
            }
            id = R.id.equip_name;
            TextView equipName = ViewBindings.findChildViewById(rootView, id);
            if (equipName == null) {
                break missingId;
            }
            id = R.id.equip_price;
            TextView equipPrice = ViewBindings.findChildViewById(rootView, id);
            if (equipPrice == null) {
                break missingId;
            }
            id = R.id.equip_tips;
            TextView equipTips = ViewBindings.findChildViewById(rootView, id);
            if (equipTips == null) {
                break missingId;
            }
            id = R.id.iv_time_lock;
            ImageView ivTimeLock = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeLock == null) {
                break missingId;
            }
            id = R.id.layout_equip_content;
            LinearLayout layoutEquipContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipContent == null) {
                break missingId;
            }
            // No lookup here, because the root is this view; a root that is not a LinearLayout
            // fails with ClassCastException at this step, before layout_price_info and
            // tv_collect_num are checked.
            LinearLayout layoutHeaderContent = (LinearLayout) rootView;
            id = R.id.layout_price_info;
            LinearLayout layoutPriceInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutPriceInfo == null) {
                break missingId;
            }
            id = R.id.tv_collect_num;
            TextView tvCollectNum = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectNum == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeed; rootView and layoutHeaderContent are
            // passed as the same object.
            return new LayoutEquipInfoHeaderBinding((LinearLayout) rootView, equipImg, equipName, equipPrice, equipTips,
                    ivTimeLock, layoutEquipContent, layoutHeaderContent, layoutPriceInfo, tvCollectNum);
        }
        // The first missing id becomes its full resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a complete binding or this exception, never a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
