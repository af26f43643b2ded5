/*
 * Binds a LinearLayout-rooted layout with two CheckBoxes and two TextViews, each found by id. The
 * inflate overloads create the tree and delegate to bind. bind checks cb_subs_payment, cb_wallet,
 * layout_wallet_hint and wallet_ad_tip in that order, and either returns a binding with all four
 * set or throws, naming the first missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_order_confirm_wallet_use_check_options.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutOrderConfirmWalletUseCheckOptionsBinding implements ViewBinding {
    /**
     * The root bind received; getRoot returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbSubsPayment;

    @NonNull
    public final CheckBox cbWallet;

    /**
     * Typed TextView, so the view with id layout_wallet_hint must be a TextView or a subclass, or
     * bind throws ClassCastException.
     */
    @NonNull
    public final TextView layoutWalletHint;

    @NonNull
    public final TextView walletAdTip;

    private LayoutOrderConfirmWalletUseCheckOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbSubsPayment,
            @NonNull CheckBox cbWallet,
            @NonNull TextView layoutWalletHint,
            @NonNull TextView walletAdTip) {
        this.rootView = rootView;
        this.cbSubsPayment = cbSubsPayment;
        this.cbWallet = cbWallet;
        this.layoutWalletHint = layoutWalletHint;
        this.walletAdTip = walletAdTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderConfirmWalletUseCheckOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderConfirmWalletUseCheckOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; the root is added to it below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_order_confirm_wallet_use_check_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderConfirmWalletUseCheckOptionsBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every search, so a break leaves it holding the first absent id.
        // Example: with both CheckBoxes found and layout_wallet_hint missing, id is
        // R.id.layout_wallet_hint and wallet_ad_tip is never searched.
        missingId: {
            id = R.id.cb_subs_payment;
            // The lookup searches the root's descendants only, and a view with this id that is not
            // a CheckBox throws ClassCastException.
            CheckBox cbSubsPayment = ViewBindings.findChildViewById(rootView, id);
            if (cbSubsPayment == null) {
                break missingId;
            }
            id = R.id.cb_wallet;
            CheckBox cbWallet = ViewBindings.findChildViewById(rootView, id);
            if (cbWallet == null) {
                break missingId;
            }
            id = R.id.layout_wallet_hint;
            TextView layoutWalletHint = ViewBindings.findChildViewById(rootView, id);
            if (layoutWalletHint == null) {
                break missingId;
            }
            id = R.id.wallet_ad_tip;
            TextView walletAdTip = ViewBindings.findChildViewById(rootView, id);
            if (walletAdTip == null) {
                break missingId;
            }
            // Reached only when all four lookups returned non-null; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new LayoutOrderConfirmWalletUseCheckOptionsBinding((LinearLayout) rootView, cbSubsPayment, cbWallet, layoutWalletHint, walletAdTip);
        }
        // The missing id's package:type/entry name, such as package:id/cb_wallet, becomes part of
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
