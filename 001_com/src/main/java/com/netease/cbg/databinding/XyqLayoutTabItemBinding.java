/*
 * Binds the tab-item layout's icon and two text views into final fields. inflate builds the view
 * tree and passes it to bind. bind checks iv_icon, tv_tab_item and tv_title in that order and
 * throws, naming the first one not found.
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
 * View binding of layout/xyq_layout_tab_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class XyqLayoutTabItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTabItem;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind calls this, and only after all three lookups are non-null.
     */
    private XyqLayoutTabItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvTabItem,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTabItem = tvTabItem;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XyqLayoutTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XyqLayoutTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that the layout's own root comes back; the parent only
        // provides LayoutParams. When attachToParent is true the parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.xyq_layout_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XyqLayoutTabItemBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks here with id still set to that view's id, which the code after the
        // block turns into the error message.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_tab_item;
            TextView tvTabItem = ViewBindings.findChildViewById(rootView, id);
            if (tvTabItem == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new XyqLayoutTabItemBinding((LinearLayout) rootView, ivIcon, tvTabItem, tvTitle);
        }
        // Example: with tv_title absent, the message reads "Missing required view with ID:
        // <package>:id/tv_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
