/*
 * Gives typed access to the root LinearLayout of activity_equip_detail_control and its one
 * TextView, tv_promoter_tips. inflate builds the tree and bind looks the text up, throwing a
 * NullPointerException with the id name if it is absent.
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
 * View binding of layout/activity_equip_detail_control.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityEquipDetailControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPromoterTips;

    private ActivityEquipDetailControlBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvPromoterTips) {
        this.rootView = rootView;
        this.tvPromoterTips = tvPromoterTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEquipDetailControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEquipDetailControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so the inflater returns the layout root. addView below attaches it when
        // asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_equip_detail_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEquipDetailControlBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, a break always means tv_promoter_tips was not found, and the message
        // ends with id/tv_promoter_tips.
        missingId: {
            id = R.id.tv_promoter_tips;
            TextView tvPromoterTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoterTips == null) {
                break missingId;
            }
            // Fails with ClassCastException if the root is not a LinearLayout.
            return new ActivityEquipDetailControlBinding((LinearLayout) rootView, tvPromoterTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
