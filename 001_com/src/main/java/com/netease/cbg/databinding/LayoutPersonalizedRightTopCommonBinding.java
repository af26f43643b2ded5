/*
 * Binds the layout_personalized_right_top_common layout, exposing its ImageView and its TextView
 * next to the LinearLayout root. Either inflate overload ends in bind. bind checks iv_icon and
 * then tv_desc, and throws on the first one absent instead of returning a partial binding. Each
 * instance stays tied to the one view tree it was bound to.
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
 * View binding of layout/layout_personalized_right_top_common.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutPersonalizedRightTopCommonBinding implements ViewBinding {
    /**
     * Set from the view passed to bind after a cast to LinearLayout. A root of any other class
     * makes bind throw ClassCastException after both children were found.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * ivIcon must be an ImageView and tvDesc a TextView, or a subclass of each; otherwise the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvDesc;

    private LayoutPersonalizedRightTopCommonBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPersonalizedRightTopCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPersonalizedRightTopCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout root, which bind needs. Passing
        // parent only lends the root its layout params.
        View root = inflater.inflate(R.layout.layout_personalized_right_top_common, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPersonalizedRightTopCommonBinding bind(@NonNull View rootView) {
        int id;
        // A failed search breaks out of this block with id still set to the id just tried, which
        // is what the code after the block reports.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            // Only reached when both views were found.
            return new LayoutPersonalizedRightTopCommonBinding((LinearLayout) rootView, ivIcon, tvDesc);
        }
        // For example, a layout lacking tv_desc ends here with id = R.id.tv_desc and throws
        // NullPointerException with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
