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
 * View binding of layout/layout_buyer_role_transfer_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutBuyerRoleTransferInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final Button btnConfirmAndAddCard;

    @NonNull
    public final TextView ivCloseRandomDrawTip;

    @NonNull
    public final TextView layoutRandomDrawTip;

    @NonNull
    public final View priceTextViewAll;

    @NonNull
    public final View priceTextViewAllRemark;

    @NonNull
    public final TextView tvRandomDrawTip;

    private LayoutBuyerRoleTransferInfoBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnConfirm,
            @NonNull Button btnConfirmAndAddCard,
            @NonNull TextView ivCloseRandomDrawTip,
            @NonNull TextView layoutRandomDrawTip,
            @NonNull View priceTextViewAll,
            @NonNull View priceTextViewAllRemark,
            @NonNull TextView tvRandomDrawTip) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnConfirmAndAddCard = btnConfirmAndAddCard;
        this.ivCloseRandomDrawTip = ivCloseRandomDrawTip;
        this.layoutRandomDrawTip = layoutRandomDrawTip;
        this.priceTextViewAll = priceTextViewAll;
        this.priceTextViewAllRemark = priceTextViewAllRemark;
        this.tvRandomDrawTip = tvRandomDrawTip;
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
        View root = inflater.inflate(R.layout.layout_buyer_role_transfer_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBuyerRoleTransferInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.btn_confirm_and_add_card;
            Button btnConfirmAndAddCard = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirmAndAddCard == null) {
                break missingId;
            }
            id = R.id.iv_close_random_draw_tip;
            TextView ivCloseRandomDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseRandomDrawTip == null) {
                break missingId;
            }
            id = R.id.layout_random_draw_tip;
            TextView layoutRandomDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutRandomDrawTip == null) {
                break missingId;
            }
            id = R.id.price_text_view_all;
            View priceTextViewAll = ViewBindings.findChildViewById(rootView, id);
            if (priceTextViewAll == null) {
                break missingId;
            }
            id = R.id.price_text_view_all_remark;
            View priceTextViewAllRemark = ViewBindings.findChildViewById(rootView, id);
            if (priceTextViewAllRemark == null) {
                break missingId;
            }
            id = R.id.tv_random_draw_tip;
            TextView tvRandomDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (tvRandomDrawTip == null) {
                break missingId;
            }
            return new LayoutBuyerRoleTransferInfoBinding((LinearLayout) rootView, btnConfirm, btnConfirmAndAddCard, ivCloseRandomDrawTip, layoutRandomDrawTip, priceTextViewAll, priceTextViewAllRemark, tvRandomDrawTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
