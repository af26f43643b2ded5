/*
 * Binds the role-transfer dialog layout. inflate creates the views, and bind resolves seven
 * required children by id (two buttons, two LinearLayouts and three TextViews) and stores them
 * with the LinearLayout root. Lookups run in field order from btn_help to tv_switch_account, and
 * the first null one stops binding. The binding holds nothing beyond these final references, so
 * one instance stays tied to the view tree it was bound to.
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
    public final Button btnTransferRole;

    @NonNull
    public final LinearLayout layoutFirstOption;

    @NonNull
    public final LinearLayout layoutSwitchAccount;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvRoleStatus;

    @NonNull
    public final TextView tvSwitchAccount;

    private DialogOrderRoleTransferBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnHelp,
            @NonNull Button btnTransferRole,
            @NonNull LinearLayout layoutFirstOption,
            @NonNull LinearLayout layoutSwitchAccount,
            @NonNull TextView tvNotice,
            @NonNull TextView tvRoleStatus,
            @NonNull TextView tvSwitchAccount) {
        this.rootView = rootView;
        this.btnHelp = btnHelp;
        this.btnTransferRole = btnTransferRole;
        this.layoutFirstOption = layoutFirstOption;
        this.layoutSwitchAccount = layoutSwitchAccount;
        this.tvNotice = tvNotice;
        this.tvRoleStatus = tvRoleStatus;
        this.tvSwitchAccount = tvSwitchAccount;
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
        // Forcing attach off keeps the return value the dialog root instead of parent. When
        // attachToParent is true the root is then added to parent, which must not be null.
        View root = inflater.inflate(R.layout.dialog_order_role_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOrderRoleTransferBinding bind(@NonNull View rootView) {
        int id;
        // Worked case: if btn_help, btn_transfer_role, layout_first_option and
        // layout_switch_account are found but tv_notice is not, the break leaves id equal to
        // R.id.tv_notice. The remaining two lookups never run, and the message names tv_notice.
        missingId: {
            id = R.id.btn_help;
            Button btnHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnHelp == null) {
                break missingId;
            }
            id = R.id.btn_transfer_role;
            Button btnTransferRole = ViewBindings.findChildViewById(rootView, id);
            if (btnTransferRole == null) {
                break missingId;
            }
            id = R.id.layout_first_option;
            // findChildViewById returns whatever view carries the id, and assigning it to a
            // LinearLayout local casts it. A view of another class under layout_first_option
            // therefore throws ClassCastException rather than NullPointerException.
            LinearLayout layoutFirstOption = ViewBindings.findChildViewById(rootView, id);
            if (layoutFirstOption == null) {
                break missingId;
            }
            id = R.id.layout_switch_account;
            LinearLayout layoutSwitchAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutSwitchAccount == null) {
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
            // Only reached when all seven lookups succeeded, so every field is non-null. Arguments
            // follow the constructor's parameter order.
            return new DialogOrderRoleTransferBinding((LinearLayout) rootView, btnHelp, btnTransferRole, layoutFirstOption, layoutSwitchAccount, tvNotice, tvRoleStatus, tvSwitchAccount);
        }
        // getResourceName returns a name of the form package:type/entry, so the message carries
        // the readable id instead of its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
