/*
 * Binds the item_my_trade_tips_view layout: a LinearLayout root holding a flipper LinearLayout, an
 * icon ImageView and two TextViews. inflate hands the new root to bind, which looks each child up
 * by id in a fixed order and builds the binding only when all four are found, otherwise throwing
 * with the first missing id. Fields are final and set once in the private constructor.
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
 * View binding of layout/item_my_trade_tips_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemMyTradeTipsViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout flipper;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvTips;

    private ItemMyTradeTipsViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout flipper,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvAction,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.flipper = flipper;
        this.ivIcon = ivIcon;
        this.tvAction = tvAction;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyTradeTipsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMyTradeTipsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A given parent only supplies layout params here; attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_my_trade_tips_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyTradeTipsViewBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was not
        // found.
        int id;
        // Leaving this block by break skips the return and falls to the throw; for example, if
        // tv_action is absent, flipper and iv_icon are found, id is R.id.tv_action at the break,
        // and the message names that resource.
        missingId: {
            id = R.id.flipper;
            LinearLayout flipper = ViewBindings.findChildViewById(rootView, id);
            if (flipper == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_action;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            // Reached only when all four lookups returned non-null; the root cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ItemMyTradeTipsViewBinding((LinearLayout) rootView, flipper, ivIcon, tvAction, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
