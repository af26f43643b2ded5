/*
 * Binds the tips dialog layout: nine id'd views, including two FrameLayouts and two
 * EllipsizingTextViews, become final fields next to the LinearLayout root. Inflation always ends
 * in bind, which looks up each id below the root in declaration order and throws for the first
 * absent one. A binding object therefore exists only when the whole set was found, and it keeps no
 * state besides the references.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.EllipsizingTextView;

/**
 * View binding of layout/layout_custom_tips_dialog.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCustomTipsDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot. It cannot be the same view as layoutContent or llContent, since lookups
     * search only below it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View arrowDown;

    /**
     * Same class as tipBody. Both lookups cast to EllipsizingTextView and throw ClassCastException
     * on any other class.
     */
    @NonNull
    public final EllipsizingTextView arrowUp;

    @NonNull
    public final ImageView ivArrowBottom;

    /**
     * layoutArrowBottom and layoutArrowTop are separate FrameLayouts, and bind needs both present.
     */
    @NonNull
    public final FrameLayout layoutArrowBottom;

    @NonNull
    public final FrameLayout layoutArrowTop;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final EllipsizingTextView tipBody;

    @NonNull
    public final TextView tvTips;

    private LayoutCustomTipsDialogBinding(@NonNull LinearLayout rootView,
            @NonNull View arrowDown,
            @NonNull EllipsizingTextView arrowUp,
            @NonNull ImageView ivArrowBottom,
            @NonNull FrameLayout layoutArrowBottom,
            @NonNull FrameLayout layoutArrowTop,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout llContent,
            @NonNull EllipsizingTextView tipBody,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.arrowDown = arrowDown;
        this.arrowUp = arrowUp;
        this.ivArrowBottom = ivArrowBottom;
        this.layoutArrowBottom = layoutArrowBottom;
        this.layoutArrowTop = layoutArrowTop;
        this.layoutContent = layoutContent;
        this.llContent = llContent;
        this.tipBody = tipBody;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so this returns an unattached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomTipsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps root as the inflated layout's own view rather than the parent,
        // and bind needs that view to cast to LinearLayout.
        View root = inflater.inflate(R.layout.layout_custom_tips_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomTipsDialogBinding bind(@NonNull View rootView) {
        // Last id tried; names the missing view on the error path.
        int id;
        // Nine lookups; the first null jumps past the constructor to the throw below.
        missingId: {
            id = R.id.arrow_down;
            View arrowDown = ViewBindings.findChildViewById(rootView, id);
            if (arrowDown == null) {
                break missingId;
            }
            id = R.id.arrow_up;
            EllipsizingTextView arrowUp = ViewBindings.findChildViewById(rootView, id);
            if (arrowUp == null) {
                break missingId;
            }
            id = R.id.iv_arrow_bottom;
            ImageView ivArrowBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowBottom == null) {
                break missingId;
            }
            id = R.id.layout_arrow_bottom;
            FrameLayout layoutArrowBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutArrowBottom == null) {
                break missingId;
            }
            id = R.id.layout_arrow_top;
            FrameLayout layoutArrowTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutArrowTop == null) {
                break missingId;
            }
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }
            id = R.id.tip_body;
            EllipsizingTextView tipBody = ViewBindings.findChildViewById(rootView, id);
            if (tipBody == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            // All nine views found, so casting the root to LinearLayout is the last step that can
            // fail.
            return new LayoutCustomTipsDialogBinding((LinearLayout) rootView, arrowDown, arrowUp, ivArrowBottom, layoutArrowBottom, layoutArrowTop, layoutContent, llContent, tipBody, tvTips);
        }
        // For example, a layout lacking tip_body fails after seven finds, with a message ending
        // package:id/tip_body.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
