/*
 * Binds the views of the role-transfer choose dialog layout: a transfer button, a RecyclerView for
 * the role list, and two text views for a cover tip and a transfer fee. Both inflate methods
 * funnel into bind, which finds the four ids in order and throws a NullPointerException naming the
 * first one absent, so a returned binding always holds non-null views.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_role_transfer_choose.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogRoleTransferChooseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnTransfer;

    /**
     * Typed as RecyclerView, so callers can set an adapter and a layout manager on it without a
     * cast. findChildViewById takes its type from the assignment in bind, so a view of another
     * class under this id throws ClassCastException there.
     */
    @NonNull
    public final RecyclerView layoutRoleList;

    @NonNull
    public final TextView tvCoverTip;

    @NonNull
    public final TextView tvTransferFee;

    private DialogRoleTransferChooseBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnTransfer,
            @NonNull RecyclerView layoutRoleList,
            @NonNull TextView tvCoverTip,
            @NonNull TextView tvTransferFee) {
        this.rootView = rootView;
        this.btnTransfer = btnTransfer;
        this.layoutRoleList = layoutRoleList;
        this.tvCoverTip = tvCoverTip;
        this.tvTransferFee = tvTransferFee;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoleTransferChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoleTransferChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is then called on
        // it.
        View root = inflater.inflate(R.layout.dialog_role_transfer_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoleTransferChooseBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so on break the error path below reports exactly
        // the view that was missing. For example, a layout lacking tv_cover_tip fails after
        // btn_transfer and layout_role_list were found.
        missingId: {
            id = R.id.btn_transfer;
            Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
            if (btnTransfer == null) {
                break missingId;
            }
            id = R.id.layout_role_list;
            RecyclerView layoutRoleList = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoleList == null) {
                break missingId;
            }
            id = R.id.tv_cover_tip;
            TextView tvCoverTip = ViewBindings.findChildViewById(rootView, id);
            if (tvCoverTip == null) {
                break missingId;
            }
            id = R.id.tv_transfer_fee;
            TextView tvTransferFee = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferFee == null) {
                break missingId;
            }
            // The root itself is cast, not looked up, so it must be a LinearLayout.
            return new DialogRoleTransferChooseBinding((LinearLayout) rootView, btnTransfer, layoutRoleList, tvCoverTip, tvTransferFee);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
