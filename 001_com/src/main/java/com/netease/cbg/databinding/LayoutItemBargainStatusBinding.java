/*
 * Binds a LinearLayout-rooted layout with a Button, two nested LinearLayouts and a TextView.
 * inflate creates the views and calls bind, which looks each one up by id. bind returns only when
 * all four are found; otherwise it throws, naming the first id that is missing. The fields are
 * final public references that callers read directly.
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
 * View binding of layout/layout_item_bargain_status.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutItemBargainStatusBinding implements ViewBinding {
    /**
     * The root given to bind; getRoot returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnPrepayAction;

    @NonNull
    public final LinearLayout layoutPrepayStatus;

    @NonNull
    public final LinearLayout layoutPrepayTip;

    @NonNull
    public final TextView tvSellerRead;

    private LayoutItemBargainStatusBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnPrepayAction,
            @NonNull LinearLayout layoutPrepayStatus,
            @NonNull LinearLayout layoutPrepayTip,
            @NonNull TextView tvSellerRead) {
        this.rootView = rootView;
        this.btnPrepayAction = btnPrepayAction;
        this.layoutPrepayStatus = layoutPrepayStatus;
        this.layoutPrepayTip = layoutPrepayTip;
        this.tvSellerRead = tvSellerRead;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemBargainStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemBargainStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false and then calling addView means the returned binding's
        // root is the inflated view whether or not it was attached.
        View root = inflater.inflate(R.layout.layout_item_bargain_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemBargainStatusBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: btn_prepay_action, layout_prepay_status, layout_prepay_tip,
        // tv_seller_read. Example: if the first two are present and layout_prepay_tip is absent,
        // the break leaves id at R.id.layout_prepay_tip and tv_seller_read is never searched.
        missingId: {
            id = R.id.btn_prepay_action;
            // The return type is inferred from the variable, so a view with this id of another
            // class throws ClassCastException here, not at the null check.
            Button btnPrepayAction = ViewBindings.findChildViewById(rootView, id);
            if (btnPrepayAction == null) {
                break missingId;
            }
            id = R.id.layout_prepay_status;
            LinearLayout layoutPrepayStatus = ViewBindings.findChildViewById(rootView, id);
            if (layoutPrepayStatus == null) {
                break missingId;
            }
            id = R.id.layout_prepay_tip;
            LinearLayout layoutPrepayTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutPrepayTip == null) {
                break missingId;
            }
            id = R.id.tv_seller_read;
            TextView tvSellerRead = ViewBindings.findChildViewById(rootView, id);
            if (tvSellerRead == null) {
                break missingId;
            }
            // Reached only after all four lookups return non-null, so every public field is set.
            return new LayoutItemBargainStatusBinding((LinearLayout) rootView, btnPrepayAction, layoutPrepayStatus, layoutPrepayTip, tvSellerRead);
        }
        // getResourceName gives the package:type/entry form of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
