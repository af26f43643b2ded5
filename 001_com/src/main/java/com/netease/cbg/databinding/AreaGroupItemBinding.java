/*
 * Binds the area_group_item layout: a LinearLayout root holding an ImageView and a TextView found
 * by id. The inflate methods build the tree and pass it to bind, which returns a binding only when
 * both ids are present below the root and otherwise throws, naming the missing one.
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
 * View binding of layout/area_group_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class AreaGroupItemBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind's cast means a root of another class fails with a
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView tvName;

    private AreaGroupItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivArrow,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AreaGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AreaGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the returned view is this layout's own root. parent only
        // shapes its layout params, and attaching happens through addView, which needs parent to
        // be non-null.
        View root = inflater.inflate(R.layout.area_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AreaGroupItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // iv_arrow is checked before tv_name, so if both are absent the exception names
            // iv_arrow.
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // The cast runs only after both lookups succeeded.
            return new AreaGroupItemBinding((LinearLayout) rootView, ivArrow, tvName);
        }
        // Converts the failing id into its full resource name so the NullPointerException message
        // identifies it readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
