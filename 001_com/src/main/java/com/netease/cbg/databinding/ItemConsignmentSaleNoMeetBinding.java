/*
 * Binds the item_consignment_sale_no_meet layout, whose root must be a LinearLayout, to four
 * children: two plain Views with ids b and e and two TextViews with ids c and d. bind looks them
 * up in the order b, c, d, e and builds the binding only if all four exist; both inflate overloads
 * reach it with the inflated root. The short static methods a and c repeat bind and the inflate
 * overloads under other names.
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

/**
 * View binding of layout/item_consignment_sale_no_meet.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemConsignmentSaleNoMeetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final View e;

    private ItemConsignmentSaleNoMeetBinding(@NonNull LinearLayout rootView,
            @NonNull View b,
            @NonNull TextView c,
            @NonNull TextView d,
            @NonNull View e) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemConsignmentSaleNoMeetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemConsignmentSaleNoMeetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the layout root; parent only gives it layout params until
        // the addView below.
        View root = inflater.inflate(R.layout.item_consignment_sale_no_meet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemConsignmentSaleNoMeetBinding bind(@NonNull View rootView) {
        int id;
        // The break leaves id on the first absent view. With d missing, b and c are found, e is
        // never searched, and the message names d.
        missingId: {
            id = R.id.b;
            // Typed as plain View, so any view with this id passes. For c and d, the TextView type
            // also rejects other view classes with ClassCastException.
            View b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            TextView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            TextView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            View e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemConsignmentSaleNoMeetBinding((LinearLayout) rootView, b, c, d, e);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static ItemConsignmentSaleNoMeetBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static ItemConsignmentSaleNoMeetBinding c(@NonNull LayoutInflater inflater) {
        // Both c overloads share their name with the field c without conflict, as Java keeps
        // method and field names apart.
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static ItemConsignmentSaleNoMeetBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
