/*
 * Wraps the root LinearLayout of layout_tips_common and seven views inside it, each held in a
 * final field. inflate builds the tree from the layout resource and hands it to bind. bind finds
 * each id in a fixed order and throws at the first one absent, so a returned instance has every
 * view. getRoot returns that root.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_tips_common.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutTipsCommonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so a view of any class with this id passes the lookup.
     */
    @NonNull
    public final View arrowBelow;

    @NonNull
    public final Button btnEnsure;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivArrowTop;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTips;

    /**
     * Private, so that only bind creates instances, after every lookup has succeeded.
     */
    private LayoutTipsCommonBinding(@NonNull LinearLayout rootView,
            @NonNull View arrowBelow,
            @NonNull Button btnEnsure,
            @NonNull ImageView ivArrow,
            @NonNull ImageView ivArrowTop,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvContent,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.arrowBelow = arrowBelow;
        this.btnEnsure = btnEnsure;
        this.ivArrow = ivArrow;
        this.ivArrowTop = ivArrowTop;
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTipsCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTipsCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that the layout's own root, not parent, reaches bind; parent
        // only supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.layout_tips_common, parent, false);
        // With attachToParent true and parent null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTipsCommonBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block; only a full run reaches the return
        // inside it.
        missingId: {
            // id is set before each lookup so that it names the missing view after a break.
            id = R.id.arrow_below;
            View arrowBelow = ViewBindings.findChildViewById(rootView, id);
            if (arrowBelow == null) {
                break missingId;
            }
            id = R.id.btn_ensure;
            Button btnEnsure = ViewBindings.findChildViewById(rootView, id);
            if (btnEnsure == null) {
                break missingId;
            }
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.iv_arrow_top;
            ImageView ivArrowTop = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowTop == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutTipsCommonBinding((LinearLayout) rootView, arrowBelow, btnEnsure, ivArrow, ivArrowTop, ivIcon, tvContent, tvTips);
        }
        // Example: if arrow_below and btn_ensure are found but iv_arrow is not, id holds
        // R.id.iv_arrow, and the message ends with package:id/iv_arrow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
