/*
 * Binds the view_head tree, a LinearLayout root with an ImageView, an EllipsizingTextView and a
 * TextView, each in a final field. inflate builds the layout and hands its root to bind, which
 * returns a binding only when all three ids are found beneath the root.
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
import com.netease.cbg.widget.EllipsizingTextView;

/**
 * View binding of layout/view_head.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ViewHeadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivXyqLogo;

    /**
     * Typed EllipsizingTextView, so the view carrying layout_container must be of that class; bind
     * assigns whatever carries the id, and a view of another class fails with ClassCastException
     * at that assignment.
     */
    @NonNull
    public final EllipsizingTextView layoutContainer;

    @NonNull
    public final TextView tvRefreshTip;

    private ViewHeadBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivXyqLogo,
            @NonNull EllipsizingTextView layoutContainer,
            @NonNull TextView tvRefreshTip) {
        this.rootView = rootView;
        this.ivXyqLogo = ivXyqLogo;
        this.layoutContainer = layoutContainer;
        this.tvRefreshTip = tvRefreshTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, if any, only provides LayoutParams because attach is false; the addView below
        // attaches the root and requires parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHeadBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so breaking out leaves the first missing one; a
        // tree lacking tv_refresh_tip passes the first two lookups and reports id/tv_refresh_tip.
        missingId: {
            id = R.id.iv_xyq_logo;
            ImageView ivXyqLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivXyqLogo == null) {
                break missingId;
            }
            id = R.id.layout_container;
            EllipsizingTextView layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            id = R.id.tv_refresh_tip;
            TextView tvRefreshTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshTip == null) {
                break missingId;
            }
            return new ViewHeadBinding((LinearLayout) rootView, ivXyqLogo, layoutContainer, tvRefreshTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
