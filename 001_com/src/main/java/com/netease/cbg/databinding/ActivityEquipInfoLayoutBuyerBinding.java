/*
 * Wraps a layout whose root is a LinearLayout and exposes its one required Button. Both inflate
 * overloads end in bind, which looks the button up and throws if it is absent, so a binding that
 * is returned always holds non-null views.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_equip_info_layout_buyer.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityEquipInfoLayoutBuyerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnPrepay;

    private ActivityEquipInfoLayoutBuyerBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnPrepay) {
        this.rootView = rootView;
        this.btnPrepay = btnPrepay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEquipInfoLayoutBuyerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEquipInfoLayoutBuyerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false makes the inflater build layout params against parent without
        // attaching the view. The attach is done by addView next, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_equip_info_layout_buyer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEquipInfoLayoutBuyerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_prepay;
            // findChildViewById searches the views below the root, never the root itself. A view
            // with this id but of another class fails the generic cast with ClassCastException
            // instead of breaking out.
            Button btnPrepay = ViewBindings.findChildViewById(rootView, id);
            if (btnPrepay == null) {
                break missingId;
            }
            return new ActivityEquipInfoLayoutBuyerBinding((LinearLayout) rootView, btnPrepay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
