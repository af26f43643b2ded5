package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_order_role_transfer.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogOrderRoleTransferBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerOrderRoleTransfer;

    @NonNull
    public final LinearLayout containerRoleTransferChoose;

    private DialogOrderRoleTransferBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerOrderRoleTransfer,
            @NonNull LinearLayout containerRoleTransferChoose) {
        this.rootView = rootView;
        this.containerOrderRoleTransfer = containerOrderRoleTransfer;
        this.containerRoleTransferChoose = containerRoleTransferChoose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOrderRoleTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOrderRoleTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_order_role_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOrderRoleTransferBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container_order_role_transfer;
            LinearLayout containerOrderRoleTransfer = ViewBindings.findChildViewById(rootView, id);
            if (containerOrderRoleTransfer == null) {
                break missingId;
            }
            id = R.id.container_role_transfer_choose;
            LinearLayout containerRoleTransferChoose = ViewBindings.findChildViewById(rootView, id);
            if (containerRoleTransferChoose == null) {
                break missingId;
            }
            return new DialogOrderRoleTransferBinding((LinearLayout) rootView, containerOrderRoleTransfer, containerRoleTransferChoose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
