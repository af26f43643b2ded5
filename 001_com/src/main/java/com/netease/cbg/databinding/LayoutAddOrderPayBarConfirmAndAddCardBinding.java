/*
 * Builds a typed holder for the add-card pay bar, with its add-card button, channel-fee text and
 * confirm button. Both inflate overloads end in bind, and bind can also be called directly on a
 * root that is already inflated. bind finds each child by id, in field order, before the private
 * constructor stores them. A root missing any of the three views throws instead of producing an
 * instance.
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
 * View binding of layout/layout_add_order_pay_bar_confirm_and_add_card.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutAddOrderPayBarConfirmAndAddCardBinding implements ViewBinding {
    /**
     * Same object bind received, cast to LinearLayout, so a root of any other class fails in bind
     * with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addCardButton;

    @NonNull
    public final TextView channelFeeText;

    @NonNull
    public final Button confirmButton;

    private LayoutAddOrderPayBarConfirmAndAddCardBinding(@NonNull LinearLayout rootView,
            @NonNull Button addCardButton,
            @NonNull TextView channelFeeText,
            @NonNull Button confirmButton) {
        this.rootView = rootView;
        this.addCardButton = addCardButton;
        this.channelFeeText = channelFeeText;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAddOrderPayBarConfirmAndAddCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddOrderPayBarConfirmAndAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root's layout params come from it. The false keeps the
        // inflater from attaching the root; the lines below attach it instead.
        View root = inflater.inflate(R.layout.layout_add_order_pay_bar_confirm_and_add_card, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddOrderPayBarConfirmAndAddCardBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the first id not found.
        missingId: {
            id = R.id.add_card_button;
            Button addCardButton = ViewBindings.findChildViewById(rootView, id);
            if (addCardButton == null) {
                break missingId;
            }
            id = R.id.channel_fee_text;
            TextView channelFeeText = ViewBindings.findChildViewById(rootView, id);
            if (channelFeeText == null) {
                break missingId;
            }
            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            return new LayoutAddOrderPayBarConfirmAndAddCardBinding((LinearLayout) rootView, addCardButton, channelFeeText, confirmButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The error names the missing resource, so a layout change that drops a view fails at
        // once.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
