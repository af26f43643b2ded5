/*
 * Wraps the consignment-sale layout in a binding object. inflate creates the views and hands the
 * root to bind, which resolves three required children by id in the order b, c, e and stores them
 * beside the LinearLayout root. The extra static methods a and c forward to bind and to the two
 * inflate overloads, so callers using either name get the same checks. A missing child ends
 * binding with a NullPointerException instead of a partly filled object.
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
 * View binding of layout/dialog_consignment_sale_no_meet.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogConsignmentSaleNoMeetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View b;

    @NonNull
    public final LinearLayout c;

    @NonNull
    public final View e;

    private DialogConsignmentSaleNoMeetBinding(@NonNull LinearLayout rootView,
            @NonNull View b,
            @NonNull LinearLayout c,
            @NonNull View e) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.e = e;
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
        // Attach is forced off so the inflater returns the layout root rather than parent. A true
        // attachToParent then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_consignment_sale_no_meet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConsignmentSaleNoMeetBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so when a break leaves the block id still holds
        // the id that failed. For example, if b and c are found but e is not, the message names
        // R.id.e.
        missingId: {
            id = R.id.b;
            View b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            // The lookup's result is cast to the local's class on assignment, so the view under
            // R.id.c must be a LinearLayout or a ClassCastException is thrown.
            LinearLayout c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.e;
            View e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            return new DialogConsignmentSaleNoMeetBinding((LinearLayout) rootView, b, c, e);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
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
