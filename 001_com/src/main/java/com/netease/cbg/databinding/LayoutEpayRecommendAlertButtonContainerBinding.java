/*
 * Binds the button container of the payment recommendation alert, a LinearLayout root with two
 * required descendants. inflate creates the tree and then calls bind, which checks
 * channel_fee_view before new_button_layout and fails on the first one that is missing. Otherwise
 * the private constructor stores both views, and they do not change afterwards.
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
 * View binding of layout/layout_epay_recommend_alert_button_container.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEpayRecommendAlertButtonContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class with this id satisfies the lookup.
     */
    @NonNull
    public final View channelFeeView;

    @NonNull
    public final LinearLayout newButtonLayout;

    private LayoutEpayRecommendAlertButtonContainerBinding(@NonNull LinearLayout rootView,
            @NonNull View channelFeeView,
            @NonNull LinearLayout newButtonLayout) {
        this.rootView = rootView;
        this.channelFeeView = channelFeeView;
        this.newButtonLayout = newButtonLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEpayRecommendAlertButtonContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEpayRecommendAlertButtonContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes the parent only so the root gets matching layout params. Attaching is left to the
        // next step and needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.layout_epay_recommend_alert_button_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEpayRecommendAlertButtonContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.channel_fee_view;
            View channelFeeView = ViewBindings.findChildViewById(rootView, id);
            if (channelFeeView == null) {
                break missingId;
            }
            id = R.id.new_button_layout;
            // Unlike the channel fee view, this lookup is cast to LinearLayout, so a view with
            // this id of another class throws ClassCastException here.
            LinearLayout newButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (newButtonLayout == null) {
                break missingId;
            }
            return new LayoutEpayRecommendAlertButtonContainerBinding((LinearLayout) rootView, channelFeeView, newButtonLayout);
        }
        // id still holds the id whose lookup returned null. If neither view exists, the message
        // names channel_fee_view, because that id is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
