/*
 * Binds a LinearLayout-rooted layout with two ImageViews, an inner LinearLayout and a plain View.
 * Construction goes only through bind, reached directly or through either inflate overload. bind
 * resolves the four ids in field order, stops at the first missing one and reports it by name, so
 * a binding that is returned never holds a null view.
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
 * View binding of layout/activity_home_tabs.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityHomeTabsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPublish;

    @NonNull
    public final ImageView ivPublishBg;

    @NonNull
    public final LinearLayout layoutHomeTabs;

    /**
     * Declared as a plain View, so a view of any class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View vTabDivider;

    private ActivityHomeTabsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivPublish,
            @NonNull ImageView ivPublishBg,
            @NonNull LinearLayout layoutHomeTabs,
            @NonNull View vTabDivider) {
        this.rootView = rootView;
        this.ivPublish = ivPublish;
        this.ivPublishBg = ivPublishBg;
        this.layoutHomeTabs = layoutHomeTabs;
        this.vTabDivider = vTabDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout params come from parent while attaching is left to addView, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_home_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeTabsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_publish;
            // Each lookup sets id before searching, so after a break id names the view that was
            // not found, for example R.id.iv_publish_bg when only iv_publish was present.
            ImageView ivPublish = ViewBindings.findChildViewById(rootView, id);
            if (ivPublish == null) {
                break missingId;
            }
            id = R.id.iv_publish_bg;
            ImageView ivPublishBg = ViewBindings.findChildViewById(rootView, id);
            if (ivPublishBg == null) {
                break missingId;
            }
            id = R.id.layout_home_tabs;
            // This view is found as a descendant, because findChildViewById skips the root, so it
            // is a different object from rootView even though both are LinearLayouts.
            LinearLayout layoutHomeTabs = ViewBindings.findChildViewById(rootView, id);
            if (layoutHomeTabs == null) {
                break missingId;
            }
            id = R.id.v_tab_divider;
            View vTabDivider = ViewBindings.findChildViewById(rootView, id);
            if (vTabDivider == null) {
                break missingId;
            }
            // The root is cast, not looked up. A root that is not a LinearLayout throws
            // ClassCastException here, only after all four lookups have succeeded.
            return new ActivityHomeTabsBinding((LinearLayout) rootView, ivPublish, ivPublishBg, layoutHomeTabs, vTabDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
