/*
 * Supplies the binding for the charge-account selection layout: eight required child views of
 * several classes below a LinearLayout root. The standard inflate and bind methods do the work.
 * Three single-letter static methods at the end forward to them, so callers using those names get
 * the same lookups and the same failure on a missing view. Construction happens only inside bind,
 * after every lookup succeeds.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ListView;
import com.netease.cbgbase.widget.RoundFrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cc.roomplay.mall.view.BagNumPickerView;

/**
 * View binding of layout/fragment_select_charge_account.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentSelectChargeAccountBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final View d;

    @NonNull
    public final RoundFrameLayout e;

    @NonNull
    public final RoundFrameLayout f;

    @NonNull
    public final View g;

    @NonNull
    public final ListView i;

    @NonNull
    public final BagNumPickerView j;

    /**
     * Parameters arrive in the order bind looks the views up, which matches the field order.
     */
    private FragmentSelectChargeAccountBinding(@NonNull LinearLayout rootView,
            @NonNull EditText b,
            @NonNull ImageView c,
            @NonNull View d,
            @NonNull RoundFrameLayout e,
            @NonNull RoundFrameLayout f,
            @NonNull View g,
            @NonNull ListView i,
            @NonNull BagNumPickerView j) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.i = i;
        this.j = j;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectChargeAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSelectChargeAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here. It gains the view through
        // addView, which needs parent to be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_select_charge_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectChargeAccountBinding bind(@NonNull View rootView) {
        int id;
        // The eight lookups run one after another and stop at the first null. For example, if c is
        // found but d is not, the lookups for e through j never run and the message names d's
        // resource.
        missingId: {
            id = R.id.b;
            EditText b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            ImageView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            RoundFrameLayout e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.f;
            RoundFrameLayout f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.g;
            View g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.i;
            ListView i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.j;
            BagNumPickerView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException after all
            // eight lookups have already succeeded.
            return new FragmentSelectChargeAccountBinding((LinearLayout) rootView, b, c, d, e, f, g, i, j);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static FragmentSelectChargeAccountBinding a(@NonNull View rootView) {
        // Has the same preconditions and exception as bind, since it returns bind's result
        // unchanged.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static FragmentSelectChargeAccountBinding c(@NonNull LayoutInflater inflater) {
        // Goes through the one-argument inflate, so the result has no parent and the root's layout
        // params are not derived from one.
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static FragmentSelectChargeAccountBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Arguments pass through untouched, so the rule that parent must be non-null when
        // attachToParent is true holds here too.
        return inflate(inflater, parent, attachToParent);
    }
}
