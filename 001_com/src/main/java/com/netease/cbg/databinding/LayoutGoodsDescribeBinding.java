/*
 * Binds the goods-describe layout: inflate builds the tree and bind looks up two LinearLayout
 * children, the describe container and then the extra-info container, throwing on the first that
 * is missing. The root itself is a LinearLayout and is returned by getRoot.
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
 * View binding of layout/layout_goods_describe.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGoodsDescribeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found below the root rather than being the root, since the lookup searches only the root's
     * children and their descendants.
     */
    @NonNull
    public final LinearLayout containerGoodsDescribe;

    @NonNull
    public final LinearLayout layoutExtraInfo;

    private LayoutGoodsDescribeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerGoodsDescribe,
            @NonNull LinearLayout layoutExtraInfo) {
        this.rootView = rootView;
        this.containerGoodsDescribe = containerGoodsDescribe;
        this.layoutExtraInfo = layoutExtraInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGoodsDescribeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGoodsDescribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below so bind gets this
        // layout's root.
        View root = inflater.inflate(R.layout.layout_goods_describe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGoodsDescribeBinding bind(@NonNull View rootView) {
        int id;
        // id holds the lookup in progress: with layout_extra_info absent, the container lookup
        // passes, the second returns null, and the exception names layout_extra_info.
        missingId: {
            id = R.id.container_goods_describe;
            LinearLayout containerGoodsDescribe = ViewBindings.findChildViewById(rootView, id);
            if (containerGoodsDescribe == null) {
                break missingId;
            }
            id = R.id.layout_extra_info;
            LinearLayout layoutExtraInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutExtraInfo == null) {
                break missingId;
            }
            // The cast requires a LinearLayout root; otherwise a ClassCastException is thrown.
            return new LayoutGoodsDescribeBinding((LinearLayout) rootView, containerGoodsDescribe, layoutExtraInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
