/*
 * Builds the binding for the password-free payment settings layout, which has three required child
 * views under a LinearLayout root. inflate(LayoutInflater) calls the three-argument inflate with a
 * null parent; that method inflates the layout and passes the new root to bind. bind is also the
 * entry point for a view tree inflated elsewhere. Nothing changes after construction: the root and
 * each child are final and set once.
 */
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
 * View binding of layout/fragment_pay_setting_password_free_payment.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentPaySettingPasswordFreePaymentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View itemPasswordFreeLimit;

    @NonNull
    public final View itemPasswordFreeOrder;

    @NonNull
    public final View itemPasswordFreePayment;

    private FragmentPaySettingPasswordFreePaymentBinding(@NonNull LinearLayout rootView,
            @NonNull View itemPasswordFreeLimit,
            @NonNull View itemPasswordFreeOrder,
            @NonNull View itemPasswordFreePayment) {
        this.rootView = rootView;
        this.itemPasswordFreeLimit = itemPasswordFreeLimit;
        this.itemPasswordFreeOrder = itemPasswordFreeOrder;
        this.itemPasswordFreePayment = itemPasswordFreePayment;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaySettingPasswordFreePaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to derive layout params from, so the
        // root's layout width and height attributes are not turned into params here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaySettingPasswordFreePaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pay_setting_password_free_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaySettingPasswordFreePaymentBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked in the order limit, order, payment. If two are absent, the exception
        // names the first of these, because id is reassigned only just before each lookup.
        missingId: {
            id = R.id.item_password_free_limit;
            View itemPasswordFreeLimit = ViewBindings.findChildViewById(rootView, id);
            if (itemPasswordFreeLimit == null) {
                break missingId;
            }
            id = R.id.item_password_free_order;
            View itemPasswordFreeOrder = ViewBindings.findChildViewById(rootView, id);
            if (itemPasswordFreeOrder == null) {
                break missingId;
            }
            id = R.id.item_password_free_payment;
            View itemPasswordFreePayment = ViewBindings.findChildViewById(rootView, id);
            if (itemPasswordFreePayment == null) {
                break missingId;
            }
            return new FragmentPaySettingPasswordFreePaymentBinding((LinearLayout) rootView, itemPasswordFreeLimit, itemPasswordFreeOrder, itemPasswordFreePayment);
        }
        // getResourceName turns the int id into its package:id/name string. For example, a missing
        // item_password_free_order gives a message ending in id/item_password_free_order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
