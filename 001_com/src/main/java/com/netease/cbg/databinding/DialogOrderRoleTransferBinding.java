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
 * View binding of layout/dialog_order_role_transfer.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogOrderRoleTransferBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnHelp;

    @NonNull
    public final Button btnTransfer;

    @NonNull
    public final Button btnTransferRole;

    @NonNull
    public final LinearLayout containerOrderRoleTransfer;

    @NonNull
    public final LinearLayout containerRoleTransferChoose;

    @NonNull
    public final LinearLayout layoutFirstOption;

    @NonNull
    public final RecyclerView layoutRoleList;

    @NonNull
    public final LinearLayout layoutSwitchAccount;

    @NonNull
    public final TextView tvCoverTip;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvRoleStatus;

    @NonNull
    public final TextView tvSwitchAccount;

    @NonNull
    public final TextView tvTransferFee;

    private DialogOrderRoleTransferBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnHelp,
            @NonNull Button btnTransfer,
            @NonNull Button btnTransferRole,
            @NonNull LinearLayout containerOrderRoleTransfer,
            @NonNull LinearLayout containerRoleTransferChoose,
            @NonNull LinearLayout layoutFirstOption,
            @NonNull RecyclerView layoutRoleList,
            @NonNull LinearLayout layoutSwitchAccount,
            @NonNull TextView tvCoverTip,
            @NonNull TextView tvNotice,
            @NonNull TextView tvRoleStatus,
            @NonNull TextView tvSwitchAccount,
            @NonNull TextView tvTransferFee) {
        this.rootView = rootView;
        this.btnHelp = btnHelp;
        this.btnTransfer = btnTransfer;
        this.btnTransferRole = btnTransferRole;
        this.containerOrderRoleTransfer = containerOrderRoleTransfer;
        this.containerRoleTransferChoose = containerRoleTransferChoose;
        this.layoutFirstOption = layoutFirstOption;
        this.layoutRoleList = layoutRoleList;
        this.layoutSwitchAccount = layoutSwitchAccount;
        this.tvCoverTip = tvCoverTip;
        this.tvNotice = tvNotice;
        this.tvRoleStatus = tvRoleStatus;
        this.tvSwitchAccount = tvSwitchAccount;
        this.tvTransferFee = tvTransferFee;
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
            id = R.id.btn_help;
            Button btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }
            id = R.id.btn_transfer;
            Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
            if (btnTransfer == null) {
                break missingId;
            }
            id = R.id.btn_transfer_role;
            Button btnTransferRole = ViewBindings.findChildViewById(rootView, id);
            if (btnTransferRole == null) {
                break missingId;
            }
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
            id = R.id.layout_first_option;
            LinearLayout layoutFirstOption = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirstOption == null) {
                break missingId;
            }
            id = R.id.layout_role_list;
            RecyclerView layoutRoleList = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoleList == null) {
                break missingId;
            }
            id = R.id.layout_switch_account;
            LinearLayout layoutSwitchAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutSwitchAccount == null) {
                break missingId;
            }
            id = R.id.tv_cover_tip;
            TextView tvCoverTip = ViewBindings.findChildViewById(rootView, id);
            if (tvCoverTip == null) {
                break missingId;
            }
            id = R.id.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }
            id = R.id.tv_role_status;
            TextView tvRoleStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleStatus == null) {
                break missingId;
            }
            id = R.id.tv_switch_account;
            TextView tvSwitchAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchAccount == null) {
                break missingId;
            }
            id = R.id.tv_transfer_fee;
            TextView tvTransferFee = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferFee == null) {
                break missingId;
            }
            return new DialogOrderRoleTransferBinding((LinearLayout) rootView, btnHelp, btnTransfer, btnTransferRole, containerOrderRoleTransfer, containerRoleTransferChoose, layoutFirstOption, layoutRoleList, layoutSwitchAccount, tvCoverTip, tvNotice, tvRoleStatus, tvSwitchAccount, tvTransferFee);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
