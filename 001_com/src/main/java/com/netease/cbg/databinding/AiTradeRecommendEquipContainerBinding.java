/*
 * Binds the ai_trade_recommend_equip_container layout: a LinearLayout root and eight views found
 * below it by id, each typed by its class in the layout. inflate builds the tree and passes it to
 * bind. bind checks the eight ids in the order of the fields and either constructs the binding or
 * throws, naming the first id that was missing. a and the two c overloads forward unchanged to
 * bind and to the two inflate overloads, so either name gives the same result and the same
 * exceptions.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.netease.cbg.R;

/**
 * View binding of layout/ai_trade_recommend_equip_container.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class AiTradeRecommendEquipContainerBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind casts the given view to LinearLayout, so a root of another
     * class fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView b;

    @NonNull
    public final View e;

    @NonNull
    public final View f;

    @NonNull
    public final TextView g;

    @NonNull
    public final View h;

    @NonNull
    public final View i;

    @NonNull
    public final TextView j;

    @NonNull
    public final ViewPager k;

    /**
     * Private, so a binding is built only after bind has found all eight views.
     */
    private AiTradeRecommendEquipContainerBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView b,
            @NonNull View e,
            @NonNull View f,
            @NonNull TextView g,
            @NonNull View h,
            @NonNull View i,
            @NonNull TextView j,
            @NonNull ViewPager k) {
        this.rootView = rootView;
        this.b = b;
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

    @NonNull
    public static AiTradeRecommendEquipContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiTradeRecommendEquipContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated view itself is returned. parent only supplies
        // layout params, and the addView below needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.ai_trade_recommend_equip_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiTradeRecommendEquipContainerBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it names the one that failed.
        int id;
        // Each lookup sets id, then leaves the block on null. The assignment to an ImageView,
        // TextView or ViewPager local throws a ClassCastException if the view found under that id
        // is of another class.
        missingId: {
            id = R.id.b;
            ImageView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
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
            TextView g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.h;
            View h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            id = R.id.i;
            View i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.j;
            TextView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            id = R.id.k;
            ViewPager k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            // Reached only when every one of the eight lookups returned a view.
            return new AiTradeRecommendEquipContainerBinding((LinearLayout) rootView, b, e, f, g, h, i, j, k);
        }
        // Resolves the failing id to its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static AiTradeRecommendEquipContainerBinding a(@NonNull View rootView) {
        // Adds no checks of its own, so a missing id or a wrong root class surfaces exactly as it
        // does from bind.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static AiTradeRecommendEquipContainerBinding c(@NonNull LayoutInflater inflater) {
        // Goes through inflate(LayoutInflater), so the tree is built with no parent and is not
        // attached.
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static AiTradeRecommendEquipContainerBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Follows the same parent rule as the inflate it calls: a null parent with attachToParent
        // true fails at addView.
        return inflate(inflater, parent, attachToParent);
    }
}
