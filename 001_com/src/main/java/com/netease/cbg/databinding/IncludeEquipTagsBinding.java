/*
 * Binds R.layout.include_equip_tags to ten child fields under a LinearLayout root. b and h are
 * typed ImageView, and c, d, e, f, g, i, j and k are plain View. inflate builds the tree and
 * passes it to bind, which checks every child and throws a NullPointerException that names the
 * first missing id. The static methods a and c only forward to bind and inflate.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/include_equip_tags.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class IncludeEquipTagsBinding implements ViewBinding {
    /**
     * The view given to bind, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView b;

    /**
     * The field c and the static methods named c coexist because Java keeps field names and method
     * names in separate namespaces.
     */
    @NonNull
    public final View c;

    @NonNull
    public final View d;

    @NonNull
    public final View e;

    @NonNull
    public final View f;

    @NonNull
    public final View g;

    @NonNull
    public final ImageView h;

    @NonNull
    public final View i;

    @NonNull
    public final View j;

    @NonNull
    public final View k;

    /**
     * The parameters share the field names, so each assignment needs this. to reach the field.
     */
    private IncludeEquipTagsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView b,
            @NonNull View c,
            @NonNull View d,
            @NonNull View e,
            @NonNull View f,
            @NonNull View g,
            @NonNull ImageView h,
            @NonNull View i,
            @NonNull View j,
            @NonNull View k) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false); the root stays detached.
     */
    @NonNull
    public static IncludeEquipTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeEquipTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the inflated view rather than the parent. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.include_equip_tags, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from b to k, and id is updated before each one. If both e and j are absent, the
     * error names e and j is never checked.
     */
    @NonNull
    public static IncludeEquipTagsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.b;
            ImageView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            View c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            View e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.f;
            View f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.g;
            View g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.h;
            ImageView h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            id = R.id.i;
            View i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.j;
            View j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            id = R.id.k;
            View k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            // A non-LinearLayout root throws ClassCastException here, but only after all ten
            // children were found.
            return new IncludeEquipTagsBinding((LinearLayout) rootView, b, c, d, e, f, g, h, i, j, k);
        }
        // Reached only through a break; id holds the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static IncludeEquipTagsBinding a(@NonNull View rootView) {
        // Behaves exactly as bind, including the NullPointerException when a child is missing.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static IncludeEquipTagsBinding c(@NonNull LayoutInflater inflater) {
        // Goes through inflate(inflater), so the root comes back detached, with no parent.
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static IncludeEquipTagsBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Same precondition as the inflate it calls: a true attachToParent needs a non-null
        // parent.
        return inflate(inflater, parent, attachToParent);
    }
}
