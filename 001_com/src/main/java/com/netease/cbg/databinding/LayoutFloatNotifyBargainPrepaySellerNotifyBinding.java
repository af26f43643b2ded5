/*
 * Inflates or wraps layout_float_notify_bargain_prepay_seller_notify and returns typed references
 * to its LinearLayout root and five children: a Button, a LinearLayout, two TextViews and a
 * PriceTextView. Both inflate forms lead into bind. bind checks the five ids in declaration order
 * and throws a NullPointerException naming the first one it cannot find. The private constructor
 * runs only when all five are present.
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
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/layout_float_notify_bargain_prepay_seller_notify.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutFloatNotifyBargainPrepaySellerNotifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnHandle;

    /**
     * Only the container itself is bound; none of its children have fields here.
     */
    @NonNull
    public final LinearLayout layoutEquipContainer;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvPrepayDesc;

    /**
     * bind assigns the lookup to PriceTextView without a check, so a view of another class under
     * tv_price fails with ClassCastException.
     */
    @NonNull
    public final PriceTextView tvPrice;

    private LayoutFloatNotifyBargainPrepaySellerNotifyBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnHandle,
            @NonNull LinearLayout layoutEquipContainer,
            @NonNull TextView tvDesc,
            @NonNull TextView tvPrepayDesc,
            @NonNull PriceTextView tvPrice) {
        this.rootView = rootView;
        this.btnHandle = btnHandle;
        this.layoutEquipContainer = layoutEquipContainer;
        this.tvDesc = tvDesc;
        this.tvPrepayDesc = tvPrepayDesc;
        this.tvPrice = tvPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatNotifyBargainPrepaySellerNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and a false flag mean the root is built without container layout params
        // and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatNotifyBargainPrepaySellerNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_float_notify_bargain_prepay_seller_notify, parent, false);
        // addView runs only after inflating with attach set to false, so the root is attached at
        // most once; a true flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatNotifyBargainPrepaySellerNotifyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in the same order as the constructor parameters, and the first null
            // decides the error message.
            id = R.id.btn_handle;
            Button btnHandle = ViewBindings.findChildViewById(rootView, id);
            if (btnHandle == null) {
                break missingId;
            }
            id = R.id.layout_equip_container;
            LinearLayout layoutEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipContainer == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_prepay_desc;
            TextView tvPrepayDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPrepayDesc == null) {
                break missingId;
            }
            id = R.id.tv_price;
            PriceTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            // rootView is cast to LinearLayout only here, after every child has been found.
            return new LayoutFloatNotifyBargainPrepaySellerNotifyBinding((LinearLayout) rootView, btnHandle, layoutEquipContainer, tvDesc, tvPrepayDesc, tvPrice);
        }
        // Example: if tv_prepay_desc is absent, the break leaves id at R.id.tv_prepay_desc and the
        // exception text ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
