/*
 * Binds a LinearLayout-rooted layout with two TextViews found by id. inflate creates the tree and
 * passes it to bind. bind checks tv_tip_content first, then tv_tip_action, and either returns an
 * instance with both fields set or throws.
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
 * View binding of layout/layout_my_equip_tip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutMyEquipTipBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTipContent;

    @NonNull
    public final TextView tvTipAction;

    private LayoutMyEquipTipBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTipContent,
            @NonNull TextView tvTipAction) {
        this.rootView = rootView;
        this.tvTipContent = tvTipContent;
        this.tvTipAction = tvTipAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMyEquipTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMyEquipTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here, so the root joins parent only through addView below; with
        // attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_my_equip_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMyEquipTipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each search so that a break leaves it naming the absent view.
            id = R.id.tv_tip_content;
            TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
            if (tvTipContent == null) {
                break missingId;
            }
            id = R.id.tv_tip_action;
            // Example: with tv_tip_content found and tv_tip_action missing, the message carries
            // the name of R.id.tv_tip_action.
            TextView tvTipAction = ViewBindings.findChildViewById(rootView, id);
            if (tvTipAction == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout, after both
            // lookups succeed.
            return new LayoutMyEquipTipBinding((LinearLayout) rootView, tvTipContent, tvTipAction);
        }
        // getResourceName returns the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
