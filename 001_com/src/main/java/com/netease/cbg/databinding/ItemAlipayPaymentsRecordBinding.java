/*
 * Gives typed access to the four id-bearing children of the item_alipay_payments_record layout,
 * whose root must be a LinearLayout. inflate builds the view tree and passes its root to bind.
 * bind finds layout_container, tv_title, tv_status and iv_indicator in that order and builds the
 * binding only if all four exist; the first one missing ends the search with a
 * NullPointerException naming it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_alipay_payments_record.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemAlipayPaymentsRecordBinding implements ViewBinding {
    /**
     * The view given to bind, exposed as a LinearLayout through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final ImageView ivIndicator;

    private ItemAlipayPaymentsRecordBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutContainer,
            @NonNull TextView tvTitle,
            @NonNull TextView tvStatus,
            @NonNull ImageView ivIndicator) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
        this.tvTitle = tvTitle;
        this.tvStatus = tvStatus;
        this.ivIndicator = ivIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAlipayPaymentsRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAlipayPaymentsRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Here parent only shapes the root's layout params. Passing false keeps the returned view
        // the layout root, and attaching happens below when asked.
        View root = inflater.inflate(R.layout.item_alipay_payments_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAlipayPaymentsRecordBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it on the failing id. If tv_status
        // is missing, layout_container and tv_title are found, iv_indicator is never searched, and
        // the message names tv_status.
        missingId: {
            id = R.id.layout_container;
            LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.iv_indicator;
            ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicator == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout, even when all four
            // children were found.
            return new ItemAlipayPaymentsRecordBinding((LinearLayout) rootView, layoutContainer, tvTitle, tvStatus, ivIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
