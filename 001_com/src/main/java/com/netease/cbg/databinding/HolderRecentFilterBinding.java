/*
 * Binds R.layout.holder_recent_filter to two LinearLayouts and one TextView under a LinearLayout
 * root. inflate builds the tree and passes the root to bind. bind builds the instance only when
 * all three children are found; otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/holder_recent_filter.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class HolderRecentFilterBinding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final LinearLayout layoutFilterContainer;

    @NonNull
    public final TextView tvGoSetting;

    private HolderRecentFilterBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutEmpty,
            @NonNull LinearLayout layoutFilterContainer,
            @NonNull TextView tvGoSetting) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.layoutFilterContainer = layoutFilterContainer;
        this.tvGoSetting = tvGoSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root without a parent; the caller has to attach getRoot().
     */
    @NonNull
    public static HolderRecentFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderRecentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the inflated view, not the parent, goes to bind. The
        // attach below needs a non-null parent.
        View root = inflater.inflate(R.layout.holder_recent_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks layout_empty, layout_filter_container and tv_go_setting in that order; the first one
     * missing is the one reported.
     */
    @NonNull
    public static HolderRecentFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.layout_filter_container;
            LinearLayout layoutFilterContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutFilterContainer == null) {
                break missingId;
            }
            id = R.id.tv_go_setting;
            TextView tvGoSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvGoSetting == null) {
                break missingId;
            }
            // The cast to LinearLayout happens only after all three lookups have passed.
            return new HolderRecentFilterBinding((LinearLayout) rootView, layoutEmpty, layoutFilterContainer, tvGoSetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
