/*
 * Binds the eleven id-bearing views of the equipment detail quality layout: four ImageView and
 * four TextView fields with indices 0 to 3, two LinearLayouts and one plain View, all under a
 * LinearLayout root. inflate builds the tree from the layout resource and passes its root to bind;
 * bind may also be called on a tree created elsewhere. bind checks the ids and view classes, not
 * which layout produced the tree, so any LinearLayout whose descendants carry these eleven ids
 * with matching classes is accepted. A missing id stops binding with an exception naming the first
 * id not found.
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
 * View binding of layout/layout_yjwujian_equip_detail_quality.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutYjwujianEquipDetailQualityBinding implements ViewBinding {
    /**
     * Root of the bound tree, given back by getRoot; the views in the fields are descendants of
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivSkin0;

    @NonNull
    public final ImageView ivSkin1;

    @NonNull
    public final ImageView ivSkin2;

    @NonNull
    public final ImageView ivSkin3;

    @NonNull
    public final LinearLayout layoutStar4;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final TextView tvSkin0;

    @NonNull
    public final TextView tvSkin1;

    @NonNull
    public final TextView tvSkin2;

    @NonNull
    public final TextView tvSkin3;

    /**
     * Typed as plain View, so the lookup of v_attr_tag accepts a view of any class and cannot fail
     * with ClassCastException.
     */
    @NonNull
    public final View vAttrTag;

    private LayoutYjwujianEquipDetailQualityBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivSkin0,
            @NonNull ImageView ivSkin1,
            @NonNull ImageView ivSkin2,
            @NonNull ImageView ivSkin3,
            @NonNull LinearLayout layoutStar4,
            @NonNull LinearLayout llContainer,
            @NonNull TextView tvSkin0,
            @NonNull TextView tvSkin1,
            @NonNull TextView tvSkin2,
            @NonNull TextView tvSkin3,
            @NonNull View vAttrTag) {
        this.rootView = rootView;
        this.ivSkin0 = ivSkin0;
        this.ivSkin1 = ivSkin1;
        this.ivSkin2 = ivSkin2;
        this.ivSkin3 = ivSkin3;
        this.layoutStar4 = layoutStar4;
        this.llContainer = llContainer;
        this.tvSkin0 = tvSkin0;
        this.tvSkin1 = tvSkin1;
        this.tvSkin2 = tvSkin2;
        this.tvSkin3 = tvSkin3;
        this.vAttrTag = vAttrTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutYjwujianEquipDetailQualityBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment; the root returned
        // by getRoot is then unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutYjwujianEquipDetailQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation takes the parent for layout params only; attaching is done by addView below,
        // which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_yjwujian_equip_detail_quality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutYjwujianEquipDetailQualityBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; after a break it names the view that was
        // missing.
        int id;
        missingId: {
            // Lookups go iv_skin0 to iv_skin3, then layout_star4 and ll_container, then tv_skin0
            // to tv_skin3 and v_attr_tag. For example, a tree lacking tv_skin2 passes eight
            // checks, breaks on the ninth with id set to R.id.tv_skin2, and the exception names
            // that id.
            id = R.id.iv_skin0;
            ImageView ivSkin0 = ViewBindings.findChildViewById(rootView, id);
            if (ivSkin0 == null) {
                break missingId;
            }
            id = R.id.iv_skin1;
            ImageView ivSkin1 = ViewBindings.findChildViewById(rootView, id);
            if (ivSkin1 == null) {
                break missingId;
            }
            id = R.id.iv_skin2;
            ImageView ivSkin2 = ViewBindings.findChildViewById(rootView, id);
            if (ivSkin2 == null) {
                break missingId;
            }
            id = R.id.iv_skin3;
            ImageView ivSkin3 = ViewBindings.findChildViewById(rootView, id);
            if (ivSkin3 == null) {
                break missingId;
            }
            id = R.id.layout_star4;
            // The LinearLayout local makes the runtime class check; a view with layout_star4 that
            // is not a LinearLayout throws ClassCastException here.
            LinearLayout layoutStar4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutStar4 == null) {
                break missingId;
            }
            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }
            id = R.id.tv_skin0;
            TextView tvSkin0 = ViewBindings.findChildViewById(rootView, id);
            if (tvSkin0 == null) {
                break missingId;
            }
            id = R.id.tv_skin1;
            TextView tvSkin1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSkin1 == null) {
                break missingId;
            }
            id = R.id.tv_skin2;
            TextView tvSkin2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSkin2 == null) {
                break missingId;
            }
            id = R.id.tv_skin3;
            TextView tvSkin3 = ViewBindings.findChildViewById(rootView, id);
            if (tvSkin3 == null) {
                break missingId;
            }
            id = R.id.v_attr_tag;
            View vAttrTag = ViewBindings.findChildViewById(rootView, id);
            if (vAttrTag == null) {
                break missingId;
            }
            // The root cast is checked last, so a non-LinearLayout root with all eleven ids
            // present still fails, with ClassCastException.
            return new LayoutYjwujianEquipDetailQualityBinding((LinearLayout) rootView, ivSkin0, ivSkin1, ivSkin2, ivSkin3, layoutStar4, llContainer, tvSkin0, tvSkin1, tvSkin2, tvSkin3, vAttrTag);
        }
        // getResourceName turns the numeric id into its package:type/entry form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
