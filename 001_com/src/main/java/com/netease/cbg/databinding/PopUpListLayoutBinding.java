/*
 * Binds the pop_up_list_layout tree, whose root is a FrameLayout, and keeps seven of its views in
 * fields: four LinearLayouts, an ImageView and two views held as plain View. inflate builds the
 * tree and passes the root to bind, which checks each id beneath the root in a fixed order and
 * returns a binding only when all seven are found. A caller that already holds an inflated tree
 * can call bind directly.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/pop_up_list_layout.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class PopUpListLayoutBinding implements ViewBinding {
    /**
     * The root is a FrameLayout, so getRoot returns that type and bind casts the given view to it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout functionLayout;

    @NonNull
    public final ImageView ivAnchor;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutFunctionContainer;

    @NonNull
    public final LinearLayout layoutFunctionItems;

    /**
     * Plain View fields such as this one and viewOutside accept any view class carrying the id;
     * callers cast if they need more than View's methods.
     */
    @NonNull
    public final View viewIndicator;

    @NonNull
    public final View viewOutside;

    private PopUpListLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout functionLayout,
            @NonNull ImageView ivAnchor,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutFunctionContainer,
            @NonNull LinearLayout layoutFunctionItems,
            @NonNull View viewIndicator,
            @NonNull View viewOutside) {
        this.rootView = rootView;
        this.functionLayout = functionLayout;
        this.ivAnchor = ivAnchor;
        this.layoutContent = layoutContent;
        this.layoutFunctionContainer = layoutFunctionContainer;
        this.layoutFunctionItems = layoutFunctionItems;
        this.viewIndicator = viewIndicator;
        this.viewOutside = viewOutside;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopUpListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout_* attributes produce no LayoutParams; whoever adds
        // this view later must provide them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopUpListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, when given, only supplies LayoutParams here since attach is false; the explicit
        // addView below needs parent non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.pop_up_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopUpListLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves it on the first missing view;
        // because function_layout is checked first, a tree missing both function_layout and
        // view_outside reports function_layout.
        missingId: {
            id = R.id.function_layout;
            LinearLayout functionLayout = ViewBindings.findChildViewById(rootView, id);
            if (functionLayout == null) {
                break missingId;
            }
            id = R.id.iv_anchor;
            ImageView ivAnchor = ViewBindings.findChildViewById(rootView, id);
            if (ivAnchor == null) {
                break missingId;
            }
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_function_container;
            LinearLayout layoutFunctionContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutFunctionContainer == null) {
                break missingId;
            }
            id = R.id.layout_function_items;
            LinearLayout layoutFunctionItems = ViewBindings.findChildViewById(rootView, id);
            if (layoutFunctionItems == null) {
                break missingId;
            }
            id = R.id.view_indicator;
            View viewIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewIndicator == null) {
                break missingId;
            }
            id = R.id.view_outside;
            View viewOutside = ViewBindings.findChildViewById(rootView, id);
            if (viewOutside == null) {
                break missingId;
            }
            // The FrameLayout cast runs after all seven lookups, so a root of another class with
            // every id present throws ClassCastException here rather than the missing-view error.
            return new PopUpListLayoutBinding((FrameLayout) rootView, functionLayout, ivAnchor, layoutContent, layoutFunctionContainer, layoutFunctionItems, viewIndicator, viewOutside);
        }
        // The message names the id as package:type/name, for example ending in id/iv_anchor when
        // only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
