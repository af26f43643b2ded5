/*
 * Binds the item_combo_highlight layout, whose root must be a LinearLayout, to the two TextViews
 * with ids R.id.b and R.id.c. inflate creates the tree, and bind finds b and then c before
 * building the binding, throwing for the first one missing. The static methods a and c give the
 * same entry points under other names and add no behaviour of their own.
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
 * View binding of layout/item_combo_highlight.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemComboHighlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    private ItemComboHighlightBinding(@NonNull LinearLayout rootView,
            @NonNull TextView b,
            @NonNull TextView c) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemComboHighlightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemComboHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the layout root for bind; parent only supplies layout
        // params until the addView below.
        View root = inflater.inflate(R.layout.item_combo_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemComboHighlightBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup. If b is missing, the message names b and c is never
        // searched; if only c is missing, b is found first and c is named.
        missingId: {
            id = R.id.b;
            TextView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            TextView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            return new ItemComboHighlightBinding((LinearLayout) rootView, b, c);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static ItemComboHighlightBinding a(@NonNull View rootView) {
        // Same result, and the same NullPointerException on a missing id, as bind.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static ItemComboHighlightBinding c(@NonNull LayoutInflater inflater) {
        // The method name c does not clash with the field c, since Java keeps field and method
        // names apart; the two c overloads differ by their parameter lists.
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static ItemComboHighlightBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
