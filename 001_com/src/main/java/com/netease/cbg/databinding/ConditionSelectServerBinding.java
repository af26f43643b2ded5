/*
 * Inflates or wraps the condition_select_server layout and holds six of its views in final fields
 * that are non-null once built. Both inflate overloads end in bind. bind looks up each required id
 * under the root and either calls the private constructor or throws, naming the first id it could
 * not find. The short-named a and c methods only forward to bind and inflate, so they keep the
 * same rules and exceptions.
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
 * View binding of layout/condition_select_server.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ConditionSelectServerBinding implements ViewBinding {
    /**
     * Kept private and handed back by getRoot as a LinearLayout, which is why bind casts the root
     * it is given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View c;

    @NonNull
    public final LinearLayout layoutConditionBar;

    @NonNull
    public final LinearLayout layoutShortMode;

    @NonNull
    public final TextView tvOption;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtValueDesc;

    /**
     * Reached only from bind, after every argument was found, so no field is ever null.
     */
    private ConditionSelectServerBinding(@NonNull LinearLayout rootView,
            @NonNull View c,
            @NonNull LinearLayout layoutConditionBar,
            @NonNull LinearLayout layoutShortMode,
            @NonNull TextView tvOption,
            @NonNull TextView txtTitle,
            @NonNull TextView txtValueDesc) {
        this.rootView = rootView;
        this.c = c;
        this.layoutConditionBar = layoutConditionBar;
        this.layoutShortMode = layoutShortMode;
        this.tvOption = tvOption;
        this.txtTitle = txtTitle;
        this.txtValueDesc = txtValueDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConditionSelectServerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConditionSelectServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here. The parent only supplies layout params, and attaching by
        // hand below keeps the returned view as the inflated root that bind needs, not the parent.
        View root = inflater.inflate(R.layout.condition_select_server, parent, false);
        if (attachToParent) {
            // An attachToParent of true requires a non-null parent, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConditionSelectServerBinding bind(@NonNull View rootView) {
        // Holds the id under test; after a break it is the one reported as missing.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss. If tv_option is absent, id
            // stays R.id.tv_option and txt_title and txt_value_desc are never looked up.
            id = R.id.c;
            View c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.layout_condition_bar;
            LinearLayout layoutConditionBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutConditionBar == null) {
                break missingId;
            }
            id = R.id.layout_short_mode;
            LinearLayout layoutShortMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutShortMode == null) {
                break missingId;
            }
            id = R.id.tv_option;
            TextView tvOption = ViewBindings.findChildViewById(rootView, id);
            if (tvOption == null) {
                break missingId;
            }
            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }
            id = R.id.txt_value_desc;
            TextView txtValueDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtValueDesc == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ConditionSelectServerBinding((LinearLayout) rootView, c, layoutConditionBar, layoutShortMode, tvOption, txtTitle, txtValueDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the readable name, e.g. one ending in id/tv_option, rather than the
        // raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static ConditionSelectServerBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static ConditionSelectServerBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static ConditionSelectServerBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
