/*
 * Binds the additional-description section of the equipment detail layout. Its LinearLayout root
 * holds a content container, a migration tips text and five ViewStub placeholders that are
 * inflated later as needed. The flow is inflate, then bind, then the private constructor. bind
 * requires all seven ids in a fixed order and throws on the first one missing, so no partly filled
 * binding is ever returned.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_equip_detail_additional_desc.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailAdditionalDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A placeholder, not the analysis view itself. After inflation this reference points at a stub
     * that is no longer in the tree, and the inflated content must be taken from the value that
     * inflate() returns.
     */
    @NonNull
    public final ViewStub containerAiAnalyse;

    /**
     * The only plain container among the children. It is a real LinearLayout from the start,
     * unlike the ViewStub fields, which stand in for views not yet built.
     */
    @NonNull
    public final LinearLayout containerContent;

    @NonNull
    public final ViewStub layoutEquipPlatformDesc;

    @NonNull
    public final ViewStub layoutGoodsDescribe;

    @NonNull
    public final ViewStub layoutGoodsDescribeV3;

    @NonNull
    public final ViewStub layoutKolReview;

    /**
     * A TextView present from inflation on; unlike the stubbed sections, it needs no inflate step
     * before use.
     */
    @NonNull
    public final TextView tvMigrateTips;

    private LayoutEquipDetailAdditionalDescBinding(@NonNull LinearLayout rootView,
            @NonNull ViewStub containerAiAnalyse,
            @NonNull LinearLayout containerContent,
            @NonNull ViewStub layoutEquipPlatformDesc,
            @NonNull ViewStub layoutGoodsDescribe,
            @NonNull ViewStub layoutGoodsDescribeV3,
            @NonNull ViewStub layoutKolReview,
            @NonNull TextView tvMigrateTips) {
        this.rootView = rootView;
        this.containerAiAnalyse = containerAiAnalyse;
        this.containerContent = containerContent;
        this.layoutEquipPlatformDesc = layoutEquipPlatformDesc;
        this.layoutGoodsDescribe = layoutGoodsDescribe;
        this.layoutGoodsDescribeV3 = layoutGoodsDescribeV3;
        this.layoutKolReview = layoutKolReview;
        this.tvMigrateTips = tvMigrateTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailAdditionalDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailAdditionalDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false gives bind the layout's own root while still fitting
        // its layout params to parent. The root is then added by hand, and only when asked.
        View root = inflater.inflate(R.layout.layout_equip_detail_additional_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipDetailAdditionalDescBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup records its id first, so a null result breaks out with id naming that
            // exact view. The stubs must still be in the tree for their lookups to succeed, which
            // means bind must run before any of them is inflated.
            id = R.id.container_ai_analyse;
            ViewStub containerAiAnalyse = ViewBindings.findChildViewById(rootView, id);
            if (containerAiAnalyse == null) {
                break missingId;
            }
            id = R.id.container_content;
            LinearLayout containerContent = ViewBindings.findChildViewById(rootView, id);
            if (containerContent == null) {
                break missingId;
            }
            id = R.id.layout_equip_platform_desc;
            ViewStub layoutEquipPlatformDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipPlatformDesc == null) {
                break missingId;
            }
            id = R.id.layout_goods_describe;
            ViewStub layoutGoodsDescribe = ViewBindings.findChildViewById(rootView, id);
            if (layoutGoodsDescribe == null) {
                break missingId;
            }
            id = R.id.layout_goods_describe_v3;
            // This stub and the one above are both ViewStub, so only their ids tell them apart.
            // The lookups and the constructor arguments must stay paired.
            ViewStub layoutGoodsDescribeV3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutGoodsDescribeV3 == null) {
                break missingId;
            }
            id = R.id.layout_kol_review;
            ViewStub layoutKolReview = ViewBindings.findChildViewById(rootView, id);
            if (layoutKolReview == null) {
                break missingId;
            }
            id = R.id.tv_migrate_tips;
            TextView tvMigrateTips = ViewBindings.findChildViewById(rootView, id);
            if (tvMigrateTips == null) {
                break missingId;
            }
            // Reached only when all seven lookups succeeded. The five ViewStub arguments share a
            // type, so their order must match the constructor's parameters exactly, because a swap
            // would still compile.
            return new LayoutEquipDetailAdditionalDescBinding((LinearLayout) rootView, containerAiAnalyse, containerContent, layoutEquipPlatformDesc, layoutGoodsDescribe, layoutGoodsDescribeV3, layoutKolReview, tvMigrateTips);
        }
        // The numeric id becomes a full resource name for the message. For example, a layout
        // lacking tv_migrate_tips fails only after the six earlier ids were found, and it is
        // reported under that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
