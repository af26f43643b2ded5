/*
 * Binds a layout with a single required text view, showing the role transfer info, under a
 * LinearLayout root.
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
 * View binding of layout/layout_buyer_role_transfer_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutBuyerRoleTransferInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRoleTransferInfo;

    /**
     * Private; bind is the only caller, and it passes a view it has already checked for null.
     */
    private LayoutBuyerRoleTransferInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRoleTransferInfo) {
        this.rootView = rootView;
        this.tvRoleTransferInfo = tvRoleTransferInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBuyerRoleTransferInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBuyerRoleTransferInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent provides layout params; false means nothing is attached until the flag is
        // checked.
        View root = inflater.inflate(R.layout.layout_buyer_role_transfer_info, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBuyerRoleTransferInfoBinding bind(@NonNull View rootView) {
        // One lookup needs no labeled block, so the failure is handled inline.
        int id = R.id.tv_role_transfer_info;
        TextView tvRoleTransferInfo = ViewBindings.findChildViewById(rootView, id);
        if (tvRoleTransferInfo == null) {
            // The view could not be found below the root; its resource name goes into the
            // exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a LinearLayout.
        return new LayoutBuyerRoleTransferInfoBinding((LinearLayout) rootView, tvRoleTransferInfo);
    }
}
