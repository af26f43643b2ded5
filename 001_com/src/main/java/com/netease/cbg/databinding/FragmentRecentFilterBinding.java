/*
 * Wraps the recent-filter fragment's layout: a Button, a LinearLayout and a RecyclerView, all
 * required. Both inflate overloads pass control to bind, which is the only caller of the private
 * constructor. A binding therefore either has every view or is never created.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_recent_filter.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentRecentFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAddFilter;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final RecyclerView rvRecentFilter;

    private FragmentRecentFilterBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnAddFilter,
            @NonNull LinearLayout layoutEmpty,
            @NonNull RecyclerView rvRecentFilter) {
        // These fields hold references into the live view tree, not copies of the views.
        this.rootView = rootView;
        this.btnAddFilter = btnAddFilter;
        this.layoutEmpty = layoutEmpty;
        this.rvRecentFilter = rvRecentFilter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false here applies whatever attachToParent is. Attaching is done by addView below,
        // so bind always receives the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_recent_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecentFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_add_filter;
            // findChildViewById is generic, so the result is cast to Button at this assignment. An
            // element with this id but another class causes ClassCastException rather than a null.
            Button btnAddFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnAddFilter == null) {
                break missingId;
            }
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.rv_recent_filter;
            RecyclerView rvRecentFilter = ViewBindings.findChildViewById(rootView, id);
            if (rvRecentFilter == null) {
                break missingId;
            }
            return new FragmentRecentFilterBinding((LinearLayout) rootView, btnAddFilter, layoutEmpty, rvRecentFilter);
        }
        // This point is reached only through a break, so id is the one that failed, not the last
        // one in the list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
