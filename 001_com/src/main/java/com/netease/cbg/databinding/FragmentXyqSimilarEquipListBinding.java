/*
 * Binds R.layout.fragment_xyq_similar_equip_list to three typed fields: a Button, a TabLayout and
 * a ViewPager under a LinearLayout root. inflate builds the tree and passes the root to bind. bind
 * checks each child and builds the instance only if all three exist; otherwise it throws a
 * NullPointerException that names the first missing id.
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
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_xyq_similar_equip_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentXyqSimilarEquipListBinding implements ViewBinding {
    /**
     * The view that bind was given, returned unchanged by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button sellPriceButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private FragmentXyqSimilarEquipListBinding(@NonNull LinearLayout rootView,
            @NonNull Button sellPriceButton,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.sellPriceButton = sellPriceButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached; the caller must add it to a view tree.
     */
    @NonNull
    public static FragmentXyqSimilarEquipListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentXyqSimilarEquipListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the inflated view, not the parent, reaches bind.
        // Attaching, if asked for, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_xyq_similar_equip_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks sell_price_button, then tab_layout, then view_pager. If tab_layout is absent, the
     * error names it and view_pager is never looked up.
     */
    @NonNull
    public static FragmentXyqSimilarEquipListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sell_price_button;
            Button sellPriceButton = ViewBindings.findChildViewById(rootView, id);
            if (sellPriceButton == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here, but only after all
            // three lookups have passed.
            return new FragmentXyqSimilarEquipListBinding((LinearLayout) rootView, sellPriceButton, tabLayout, viewPager);
        }
        // id still holds the id whose lookup returned null when a break brought control here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
