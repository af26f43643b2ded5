/*
 * Looks up the views of one inflated layout by resource id and keeps them in final fields, so
 * callers reach them without repeated findViewById calls. Both inflate overloads build the view
 * tree and pass its root to bind. bind can also be called alone on a tree inflated elsewhere, and
 * it is the only caller of the private constructor. bind checks nine ids in a fixed order and
 * either returns a binding with every field set or throws an exception naming the first id it
 * could not find, so no instance ever holds a null field. The root must be a LinearLayout because
 * bind casts it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_equip_detail_inspection_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailInspectionViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivEquipDetailImage;

    @NonNull
    public final ImageView ivEquipRenderImage;

    @NonNull
    public final LinearLayout layout3dEntrance;

    @NonNull
    public final LinearLayout layoutEntranceContainer;

    @NonNull
    public final LinearLayout layoutInspectionViewEntrance;

    @NonNull
    public final LinearLayout layoutUpgradeContainer;

    @NonNull
    public final LinearLayout layoutVideoEntrance;

    @NonNull
    public final View vSpace1;

    @NonNull
    public final View vSpace2;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked every
     * argument for null.
     */
    private LayoutEquipDetailInspectionViewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivEquipDetailImage,
            @NonNull ImageView ivEquipRenderImage,
            @NonNull LinearLayout layout3dEntrance,
            @NonNull LinearLayout layoutEntranceContainer,
            @NonNull LinearLayout layoutInspectionViewEntrance,
            @NonNull LinearLayout layoutUpgradeContainer,
            @NonNull LinearLayout layoutVideoEntrance,
            @NonNull View vSpace1,
            @NonNull View vSpace2) {
        this.rootView = rootView;
        this.ivEquipDetailImage = ivEquipDetailImage;
        this.ivEquipRenderImage = ivEquipRenderImage;
        this.layout3dEntrance = layout3dEntrance;
        this.layoutEntranceContainer = layoutEntranceContainer;
        this.layoutInspectionViewEntrance = layoutInspectionViewEntrance;
        this.layoutUpgradeContainer = layoutUpgradeContainer;
        this.layoutVideoEntrance = layoutVideoEntrance;
        this.vSpace1 = vSpace1;
        this.vSpace2 = vSpace2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailInspectionViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout_ attributes get no container to build
        // layout params from, and nothing is attached; the caller must add getRoot() to a parent
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailInspectionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while always giving false lets the inflater build layout params suited to
        // parent's type without adding the root to it; attaching is left to the next step.
        View root = inflater.inflate(R.layout.layout_equip_detail_inspection_view, parent, false);
        // Precondition: parent must be non-null whenever attachToParent is true, or addView throws
        // a NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipDetailInspectionViewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after any break it still holds the last id
        // tried, and the error path below can name it.
        int id;
        // Each step sets id before searching, and a null result breaks out past the return,
        // leaving id on the view that was missing; if both v_space1 and v_space2 are absent, only
        // v_space1 is reported, because checking stops at the first miss.
        missingId: {
            id = R.id.iv_equip_detail_image;
            // findChildViewById searches below rootView; the generic result is cast on assignment,
            // so a view of another class under this id fails with ClassCastException rather than
            // giving null.
            ImageView ivEquipDetailImage = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipDetailImage == null) {
                break missingId;
            }
            id = R.id.iv_equip_render_image;
            ImageView ivEquipRenderImage = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipRenderImage == null) {
                break missingId;
            }
            id = R.id.layout3d_entrance;
            LinearLayout layout3dEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layout3dEntrance == null) {
                break missingId;
            }
            id = R.id.layout_entrance_container;
            LinearLayout layoutEntranceContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutEntranceContainer == null) {
                break missingId;
            }
            id = R.id.layout_inspection_view_entrance;
            LinearLayout layoutInspectionViewEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layoutInspectionViewEntrance == null) {
                break missingId;
            }
            id = R.id.layout_upgrade_container;
            LinearLayout layoutUpgradeContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutUpgradeContainer == null) {
                break missingId;
            }
            id = R.id.layout_video_entrance;
            LinearLayout layoutVideoEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoEntrance == null) {
                break missingId;
            }
            id = R.id.v_space1;
            View vSpace1 = ViewBindings.findChildViewById(rootView, id);
            if (vSpace1 == null) {
                break missingId;
            }
            id = R.id.v_space2;
            View vSpace2 = ViewBindings.findChildViewById(rootView, id);
            if (vSpace2 == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new LayoutEquipDetailInspectionViewBinding((LinearLayout) rootView, ivEquipDetailImage, ivEquipRenderImage, layout3dEntrance, layoutEntranceContainer, layoutInspectionViewEntrance, layoutUpgradeContainer, layoutVideoEntrance, vSpace1, vSpace2);
        }
        // Turns the numeric id into its full resource name in package:type/entry form, ending in
        // id/v_space2 when that view was the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never get a partly filled binding; the
        // message is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
