/*
 * Gives typed access to the root LinearLayout and four child views of
 * activity_add_order_password_free_pay_confirm. Both inflate overloads build the tree and pass it
 * to bind, which finds each child by id and throws if one is absent. bind also works on a tree
 * inflated elsewhere. All fields are final and set once by the private constructor, so a binding
 * keeps pointing at the tree it was built from.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/activity_add_order_password_free_pay_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityAddOrderPasswordFreePayConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PriceTextView priceView;

    @NonNull
    public final TextView tvAttention;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTips1;

    private ActivityAddOrderPasswordFreePayConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull PriceTextView priceView,
            @NonNull TextView tvAttention,
            @NonNull TextView tvContent,
            @NonNull TextView tvTips1) {
        this.rootView = rootView;
        this.priceView = priceView;
        this.tvAttention = tvAttention;
        this.tvContent = tvContent;
        this.tvTips1 = tvTips1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddOrderPasswordFreePayConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddOrderPasswordFreePayConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is left to addView, because
        // inflating with attach set to true would return the parent instead of the layout's root.
        View root = inflater.inflate(R.layout.activity_add_order_password_free_pay_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddOrderPasswordFreePayConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves id set to that view's id and breaks out, so the exception
        // names the first missing view in lookup order.
        missingId: {
            id = R.id.price_view;
            PriceTextView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }
            id = R.id.tv_attention;
            TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
            if (tvAttention == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_tips1;
            TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTips1 == null) {
                break missingId;
            }
            return new ActivityAddOrderPasswordFreePayConfirmBinding((LinearLayout) rootView, priceView, tvAttention, tvContent, tvTips1);
        }
        // The label and this local share the name missingId, which Java allows because labels and
        // variables are separate namespaces. getResourceName gives package:type/entry, so a
        // missing tv_content yields a message ending in id/tv_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
