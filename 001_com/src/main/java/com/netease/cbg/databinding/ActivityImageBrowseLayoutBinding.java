/*
 * Binds a LinearLayout-rooted layout holding a Button, a TabLayout, a Toolbar, a plain View, two
 * TextViews and a ViewPager. Either inflate overload builds the tree and passes it to bind. bind
 * resolves the seven ids one by one in field order and constructs the binding only when all are
 * present. The first missing id stops the lookups and is reported by name, so every public field
 * of a returned binding is non-null and of its declared class.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_image_browse_layout.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityImageBrowseLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Typed as a plain View, so the layout may give this id to a view of any class.
     */
    @NonNull
    public final View topBar;

    @NonNull
    public final TextView tvIndicator;

    @NonNull
    public final TextView tvIndicatorLandscape;

    @NonNull
    public final ViewPager viewPager;

    private ActivityImageBrowseLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar,
            @NonNull View topBar,
            @NonNull TextView tvIndicator,
            @NonNull TextView tvIndicatorLandscape,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.topBar = topBar;
        this.tvIndicator = tvIndicator;
        this.tvIndicatorLandscape = tvIndicatorLandscape;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageBrowseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBrowseLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching while still using parent for layout params. The
        // attach below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_image_browse_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBrowseLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching. For example, with tab_layout absent, btn_close is
        // found, id becomes R.id.tab_layout, the lookup returns null, and control jumps past the
        // return with id still naming tab_layout.
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            // The declared type fixes the generic result of findChildViewById. A view with this id
            // but of another class throws ClassCastException rather than breaking out.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.top_bar;
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            id = R.id.tv_indicator;
            TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator == null) {
                break missingId;
            }
            id = R.id.tv_indicator_landscape;
            TextView tvIndicatorLandscape = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicatorLandscape == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new ActivityImageBrowseLayoutBinding((LinearLayout) rootView, btnClose, tabLayout, toolbar, topBar, tvIndicator, tvIndicatorLandscape, viewPager);
        }
        // getResourceName gives the full name, of the form package:id/tab_layout in the example
        // above. The label and this local can share a name because Java keeps labels in a separate
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
