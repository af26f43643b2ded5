/*
 * Wraps a layout whose top view is a LinearLayout and gives typed access to its one TextView. Both
 * inflate overloads inflate the layout and hand the new view to bind, which finds the TextView by
 * id and builds the instance. bind also works on a view that already holds this layout, and every
 * field is final once bound.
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
 * View binding of layout/layout_info_image_tag.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutInfoImageTagBinding implements ViewBinding {
    /**
     * The view handed to bind; after inflate with attachToParent true it is the added child, not
     * the parent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvImageTag;

    private LayoutInfoImageTagBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvImageTag) {
        this.rootView = rootView;
        this.tvImageTag = tvImageTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInfoImageTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInfoImageTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from parent
        // without adding the view; addView below does the adding, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_info_image_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInfoImageTagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_image_tag;
            // Searches the root's descendants, not the root itself; a view with this id that is
            // not a TextView throws ClassCastException here.
            TextView tvImageTag = ViewBindings.findChildViewById(rootView, id);
            if (tvImageTag == null) {
                break missingId;
            }
            return new LayoutInfoImageTagBinding((LinearLayout) rootView, tvImageTag);
        }
        // Reached only through the break, so id holds the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
