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
 * View binding of layout/dialog_consignment_sale_no_meet.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogConsignmentSaleNoMeetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DialogConsignmentSaleNoMeetBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConsignmentSaleNoMeetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConsignmentSaleNoMeetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_consignment_sale_no_meet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConsignmentSaleNoMeetBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new DialogConsignmentSaleNoMeetBinding((LinearLayout) rootView);
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static DialogConsignmentSaleNoMeetBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static DialogConsignmentSaleNoMeetBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static DialogConsignmentSaleNoMeetBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
