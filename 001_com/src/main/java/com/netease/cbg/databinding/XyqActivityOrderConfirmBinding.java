package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/xyq_activity_order_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class XyqActivityOrderConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View TAGPOSITION;

    @NonNull
    public final View TAGVIEWHOLDER;

    @NonNull
    public final View headerBanner;

    @NonNull
    public final ImageView headerBannerImage;

    @NonNull
    public final TextView headerBannerText;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot;

    @NonNull
    public final LinearLayout layoutCheckOptions;

    @NonNull
    public final LinearLayout layoutOrderContent;

    @NonNull
    public final LinearLayout layoutPayType;

    @NonNull
    public final LinearLayout layoutRoleUrs;

    @NonNull
    public final LinearLayout layoutRoot;

    @NonNull
    public final LinearLayout llRecommendEquip;

    @NonNull
    public final View payTypeCheck;

    @NonNull
    public final TextView payTypeHint;

    @NonNull
    public final View payTypeRow;

    @NonNull
    public final TextView payTypeTitle;

    @NonNull
    public final View treeClickEventLogAction;

    @NonNull
    public final TextView tvAddOrderTip;

    @NonNull
    public final TextView tvCouponDesc;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvWalletUsed;

    @NonNull
    public final CheckBox walletCheckBox;

    @NonNull
    public final TextView walletLabel;

    @NonNull
    public final View xyqActivityOrderConfirmRoot;

    private XyqActivityOrderConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull View TAGPOSITION,
            @NonNull View TAGVIEWHOLDER,
            @NonNull View headerBanner,
            @NonNull ImageView headerBannerImage,
            @NonNull TextView headerBannerText,
            @NonNull ImageView ivIcon,
            @NonNull LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot,
            @NonNull LinearLayout layoutCheckOptions,
            @NonNull LinearLayout layoutOrderContent,
            @NonNull LinearLayout layoutPayType,
            @NonNull LinearLayout layoutRoleUrs,
            @NonNull LinearLayout layoutRoot,
            @NonNull LinearLayout llRecommendEquip,
            @NonNull View payTypeCheck,
            @NonNull TextView payTypeHint,
            @NonNull View payTypeRow,
            @NonNull TextView payTypeTitle,
            @NonNull View treeClickEventLogAction,
            @NonNull TextView tvAddOrderTip,
            @NonNull TextView tvCouponDesc,
            @NonNull TextView tvName,
            @NonNull TextView tvPrice,
            @NonNull TextView tvWalletUsed,
            @NonNull CheckBox walletCheckBox,
            @NonNull TextView walletLabel,
            @NonNull View xyqActivityOrderConfirmRoot) {
        this.rootView = rootView;
        this.TAGPOSITION = TAGPOSITION;
        this.TAGVIEWHOLDER = TAGVIEWHOLDER;
        this.headerBanner = headerBanner;
        this.headerBannerImage = headerBannerImage;
        this.headerBannerText = headerBannerText;
        this.ivIcon = ivIcon;
        this.layoutAddOrderPayBarConfirmAndAddCardRoot = layoutAddOrderPayBarConfirmAndAddCardRoot;
        this.layoutCheckOptions = layoutCheckOptions;
        this.layoutOrderContent = layoutOrderContent;
        this.layoutPayType = layoutPayType;
        this.layoutRoleUrs = layoutRoleUrs;
        this.layoutRoot = layoutRoot;
        this.llRecommendEquip = llRecommendEquip;
        this.payTypeCheck = payTypeCheck;
        this.payTypeHint = payTypeHint;
        this.payTypeRow = payTypeRow;
        this.payTypeTitle = payTypeTitle;
        this.treeClickEventLogAction = treeClickEventLogAction;
        this.tvAddOrderTip = tvAddOrderTip;
        this.tvCouponDesc = tvCouponDesc;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvWalletUsed = tvWalletUsed;
        this.walletCheckBox = walletCheckBox;
        this.walletLabel = walletLabel;
        this.xyqActivityOrderConfirmRoot = xyqActivityOrderConfirmRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XyqActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XyqActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.xyq_activity_order_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XyqActivityOrderConfirmBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.TAG_POSITION;
            View TAGPOSITION = ViewBindings.findChildViewById(rootView, id);
            if (TAGPOSITION == null) {
                break missingId;
            }
            id = R.id.TAG_VIEW_HOLDER;
            View TAGVIEWHOLDER = ViewBindings.findChildViewById(rootView, id);
            if (TAGVIEWHOLDER == null) {
                break missingId;
            }
            id = R.id.header_banner;
            View headerBanner = ViewBindings.findChildViewById(rootView, id);
            if (headerBanner == null) {
                break missingId;
            }
            id = R.id.header_banner_image;
            ImageView headerBannerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerBannerImage == null) {
                break missingId;
            }
            id = R.id.header_banner_text;
            TextView headerBannerText = ViewBindings.findChildViewById(rootView, id);
            if (headerBannerText == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.layout_add_order_pay_bar_confirm_and_add_card_root;
            LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutAddOrderPayBarConfirmAndAddCardRoot == null) {
                break missingId;
            }
            id = R.id.layout_check_options;
            LinearLayout layoutCheckOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutCheckOptions == null) {
                break missingId;
            }
            id = R.id.layout_order_content;
            LinearLayout layoutOrderContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutOrderContent == null) {
                break missingId;
            }
            id = R.id.layout_pay_type;
            LinearLayout layoutPayType = ViewBindings.findChildViewById(rootView, id);
            if (layoutPayType == null) {
                break missingId;
            }
            id = R.id.layout_role_urs;
            LinearLayout layoutRoleUrs = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoleUrs == null) {
                break missingId;
            }
            id = R.id.layout_root;
            LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoot == null) {
                break missingId;
            }
            id = R.id.ll_recommend_equip;
            LinearLayout llRecommendEquip = ViewBindings.findChildViewById(rootView, id);
            if (llRecommendEquip == null) {
                break missingId;
            }
            id = R.id.pay_type_check;
            View payTypeCheck = ViewBindings.findChildViewById(rootView, id);
            if (payTypeCheck == null) {
                break missingId;
            }
            id = R.id.pay_type_hint;
            TextView payTypeHint = ViewBindings.findChildViewById(rootView, id);
            if (payTypeHint == null) {
                break missingId;
            }
            id = R.id.pay_type_row;
            View payTypeRow = ViewBindings.findChildViewById(rootView, id);
            if (payTypeRow == null) {
                break missingId;
            }
            id = R.id.pay_type_title;
            TextView payTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (payTypeTitle == null) {
                break missingId;
            }
            id = R.id.tree_click_event_log_action;
            View treeClickEventLogAction = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventLogAction == null) {
                break missingId;
            }
            id = R.id.tv_add_order_tip;
            TextView tvAddOrderTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAddOrderTip == null) {
                break missingId;
            }
            id = R.id.tv_coupon_desc;
            TextView tvCouponDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponDesc == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_wallet_used;
            TextView tvWalletUsed = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletUsed == null) {
                break missingId;
            }
            id = R.id.wallet_check_box;
            CheckBox walletCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (walletCheckBox == null) {
                break missingId;
            }
            id = R.id.wallet_label;
            TextView walletLabel = ViewBindings.findChildViewById(rootView, id);
            if (walletLabel == null) {
                break missingId;
            }
            id = R.id.xyq_activity_order_confirm_root;
            View xyqActivityOrderConfirmRoot = ViewBindings.findChildViewById(rootView, id);
            if (xyqActivityOrderConfirmRoot == null) {
                break missingId;
            }
            return new XyqActivityOrderConfirmBinding((LinearLayout) rootView, TAGPOSITION, TAGVIEWHOLDER, headerBanner, headerBannerImage, headerBannerText, ivIcon, layoutAddOrderPayBarConfirmAndAddCardRoot, layoutCheckOptions, layoutOrderContent, layoutPayType, layoutRoleUrs, layoutRoot, llRecommendEquip, payTypeCheck, payTypeHint, payTypeRow, payTypeTitle, treeClickEventLogAction, tvAddOrderTip, tvCouponDesc, tvName, tvPrice, tvWalletUsed, walletCheckBox, walletLabel, xyqActivityOrderConfirmRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
