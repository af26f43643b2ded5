/*
 * Binds the top tips layout. inflate creates the view tree and hands its root to bind, which
 * resolves six ids (one ImageView and five TextViews) and wraps them with the root in an immutable
 * holder. The constructor is private, so callers must get the views through inflate or bind.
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
 * View binding of layout/layout_common_top_tips.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCommonTopTipsBinding implements ViewBinding {
    /**
     * getRoot exposes this as a LinearLayout because bind casts the given root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvRightText;

    @NonNull
    public final TextView tvText;

    @NonNull
    public final TextView tvTips;

    private LayoutCommonTopTipsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivClose,
            @NonNull TextView tvAction,
            @NonNull TextView tvContent,
            @NonNull TextView tvRightText,
            @NonNull TextView tvText,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvAction = tvAction;
        this.tvContent = tvContent;
        this.tvRightText = tvRightText;
        this.tvText = tvText;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached copy of the layout with no parent.
     */
    @NonNull
    public static LayoutCommonTopTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonTopTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the returned view is this layout's root and not the
        // parent.
        View root = inflater.inflate(R.layout.layout_common_top_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonTopTipsBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, which names the missing view if the block is left early.
        int id;
        // Six lookups in field order; the first null breaks out. A layout missing both iv_close
        // and tv_tips therefore reports only iv_close.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.tv_action;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_right_text;
            TextView tvRightText = ViewBindings.findChildViewById(rootView, id);
            if (tvRightText == null) {
                break missingId;
            }
            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            return new LayoutCommonTopTipsBinding((LinearLayout) rootView, ivClose, tvAction, tvContent, tvRightText, tvText, tvTips);
        }
        // The resource name lookup turns the int id into readable text for the
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
