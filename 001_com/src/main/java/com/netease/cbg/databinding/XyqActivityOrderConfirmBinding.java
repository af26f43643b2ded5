/*
 * Gives typed access to the sixteen id'd views of the order-confirm layout so callers don't need
 * findViewById. Both inflate overloads build the view tree and pass its root to bind. bind looks
 * up every id below that root in a fixed order and builds the binding only when all of them are
 * found; otherwise it throws, naming the first id that was not found. getRoot returns the inflated
 * LinearLayout. All fields are final, so one binding stays tied to one inflated tree.
 */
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
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/xyq_activity_order_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class XyqActivityOrderConfirmBinding implements ViewBinding {
    /**
     * The layout's top view, reached only through getRoot; bind casts whatever root it receives to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View headerBanner;

    @NonNull
    public final ImageView headerBannerImage;

    @NonNull
    public final TextView headerBannerText;

    @NonNull
    public final LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot;

    @NonNull
    public final LinearLayout layoutCheckOptions;

    @NonNull
    public final LinearLayout layoutPayType;

    @NonNull
    public final LinearLayout layoutRoleUrs;

    /**
     * A descendant view carrying the id layout_root, separate from rootView: the child lookup in
     * bind never matches the root itself.
     */
    @NonNull
    public final LinearLayout layoutRoot;

    /**
     * Like headerBanner and payTypeRow, held as View, so a caller must cast it to use anything
     * beyond View.
     */
    @NonNull
    public final View payTypeCheck;

    @NonNull
    public final TextView payTypeHint;

    @NonNull
    public final View payTypeRow;

    @NonNull
    public final TextView payTypeTitle;

    @NonNull
    public final TextView tvAddOrderTip;

    /**
     * Declared as the library PriceTextView; if the layout puts another class at tv_wallet_used,
     * the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PriceTextView tvWalletUsed;

    @NonNull
    public final CheckBox walletCheckBox;

    @NonNull
    public final TextView walletLabel;

    private XyqActivityOrderConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull View headerBanner,
            @NonNull ImageView headerBannerImage,
            @NonNull TextView headerBannerText,
            @NonNull LinearLayout layoutAddOrderPayBarConfirmAndAddCardRoot,
            @NonNull LinearLayout layoutCheckOptions,
            @NonNull LinearLayout layoutPayType,
            @NonNull LinearLayout layoutRoleUrs,
            @NonNull LinearLayout layoutRoot,
            @NonNull View payTypeCheck,
            @NonNull TextView payTypeHint,
            @NonNull View payTypeRow,
            @NonNull TextView payTypeTitle,
            @NonNull TextView tvAddOrderTip,
            @NonNull PriceTextView tvWalletUsed,
            @NonNull CheckBox walletCheckBox,
            @NonNull TextView walletLabel) {
        this.rootView = rootView;
        this.headerBanner = headerBanner;
        this.headerBannerImage = headerBannerImage;
        this.headerBannerText = headerBannerText;
        this.layoutAddOrderPayBarConfirmAndAddCardRoot = layoutAddOrderPayBarConfirmAndAddCardRoot;
        this.layoutCheckOptions = layoutCheckOptions;
        this.layoutPayType = layoutPayType;
        this.layoutRoleUrs = layoutRoleUrs;
        this.layoutRoot = layoutRoot;
        this.payTypeCheck = payTypeCheck;
        this.payTypeHint = payTypeHint;
        this.payTypeRow = payTypeRow;
        this.payTypeTitle = payTypeTitle;
        this.tvAddOrderTip = tvAddOrderTip;
        this.tvWalletUsed = tvWalletUsed;
        this.walletCheckBox = walletCheckBox;
        this.walletLabel = walletLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes get no LayoutParams until it is
     * added somewhere.
     */
    @NonNull
    public static XyqActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XyqActivityOrderConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false on purpose: the inflater then returns the layout's own root rather than the
        // parent, and the parent only supplies LayoutParams. Attaching happens below by hand.
        View root = inflater.inflate(R.layout.xyq_activity_order_confirm, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and that case needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XyqActivityOrderConfirmBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when a lookup fails this still holds the id that was
        // missing.
        int id;
        // Any null lookup breaks out of this block to the throw below. The block itself ends in
        // return, so a complete set of views never reaches the throw.
        missingId: {
            id = R.id.header_banner;
            // Searches the children of rootView and their descendants, and returns null if
            // rootView is not a ViewGroup.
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
            id = R.id.tv_add_order_tip;
            TextView tvAddOrderTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAddOrderTip == null) {
                break missingId;
            }
            id = R.id.tv_wallet_used;
            PriceTextView tvWalletUsed = ViewBindings.findChildViewById(rootView, id);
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
            // Throws ClassCastException if the root of the tree is not a LinearLayout.
            return new XyqActivityOrderConfirmBinding((LinearLayout) rootView, headerBanner, headerBannerImage, headerBannerText, layoutAddOrderPayBarConfirmAndAddCardRoot, layoutCheckOptions, layoutPayType, layoutRoleUrs, layoutRoot, payTypeCheck, payTypeHint, payTypeRow, payTypeTitle, tvAddOrderTip, tvWalletUsed, walletCheckBox, walletLabel);
        }
        // The numeric id becomes a full resource name. For example, if header_banner_image is the
        // first id not found, the message ends in "<package>:id/header_banner_image".
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups stop at the first miss, so the message names only that one id, even if later
        // ones are missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
