/*
 * Inflates or wraps the pay-setting fragment's view tree and returns an object holding its root
 * and two required child views. Both inflate overloads end in bind. bind looks up each id in a
 * fixed order and calls the private constructor only after every lookup succeeds, so every
 * instance has all fields non-null.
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
 * View binding of layout/fragment_pay_setting.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentPaySettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View itemAdvertise;

    @NonNull
    public final View itemAlipaySetting;

    private FragmentPaySettingBinding(@NonNull LinearLayout rootView,
            @NonNull View itemAdvertise,
            @NonNull View itemAlipaySetting) {
        this.rootView = rootView;
        this.itemAdvertise = itemAdvertise;
        this.itemAlipaySetting = itemAlipaySetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching it. The addView below does the attaching, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_pay_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaySettingBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the id that was not found.
        missingId: {
            id = R.id.item_advertise;
            View itemAdvertise = ViewBindings.findChildViewById(rootView, id);
            if (itemAdvertise == null) {
                break missingId;
            }
            id = R.id.item_alipay_setting;
            View itemAlipaySetting = ViewBindings.findChildViewById(rootView, id);
            if (itemAlipaySetting == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new FragmentPaySettingBinding((LinearLayout) rootView, itemAdvertise, itemAlipaySetting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
