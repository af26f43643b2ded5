/*
 * Binds the v3 goods-describe layout, which needs only the describe container: inflate builds the
 * tree and bind looks up that LinearLayout by id, throwing a NullPointerException naming it when
 * absent. getRoot returns the LinearLayout root.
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
 * View binding of layout/layout_goods_describe_v3.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGoodsDescribeV3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerGoodsDescribe;

    private LayoutGoodsDescribeV3Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerGoodsDescribe) {
        this.rootView = rootView;
        this.containerGoodsDescribe = containerGoodsDescribe;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGoodsDescribeV3Binding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container layout params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGoodsDescribeV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached; the manual addView below attaches when asked and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_goods_describe_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGoodsDescribeV3Binding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, any break here leaves id at R.id.container_goods_describe, so that
        // is the only name the exception can give.
        missingId: {
            id = R.id.container_goods_describe;
            // A view with this id that is not a LinearLayout makes the generic assignment throw
            // ClassCastException.
            LinearLayout containerGoodsDescribe = ViewBindings.findChildViewById(rootView, id);
            if (containerGoodsDescribe == null) {
                break missingId;
            }
            return new LayoutGoodsDescribeV3Binding((LinearLayout) rootView, containerGoodsDescribe);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
