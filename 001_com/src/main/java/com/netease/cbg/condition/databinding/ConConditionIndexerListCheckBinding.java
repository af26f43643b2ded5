/*
 * Wraps the views of one inflated list-check layout in final fields. inflate builds the view tree
 * and hands it to bind. bind looks up each required child under the root in declared order, and
 * either builds the binding or throws naming the first absent id. The binding only holds the
 * views; it keeps no other state and never inflates again.
 */
package com.netease.cbg.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.condition.R;
import com.netease.cbgbase.widget.AlphabetView;
import com.netease.cbgbase.widget.PinnedSectionListView;

/**
 * View binding of layout/con_condition_indexer_list_check.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ConConditionIndexerListCheckBinding implements ViewBinding {
    /**
     * The inflated root, a LinearLayout, handed out through getRoot rather than kept as a public
     * field like the children.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public child fields are final and set once in the constructor; none is null on a built
     * binding.
     */
    @NonNull
    public final AlphabetView alphabetview;

    @NonNull
    public final EditText edittextSearch;

    @NonNull
    public final TextView flOptionIndexTitle;

    @NonNull
    public final LinearLayout layoutHistorySearchContainer;

    @NonNull
    public final LinearLayout layoutRecentSearch;

    @NonNull
    public final PinnedSectionListView listview;

    @NonNull
    public final LinearLayout llListContainer;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final LinearLayout llSearchContainer;

    @NonNull
    public final RecyclerView rvOptionIndexTitle;

    @NonNull
    public final RecyclerView rvRecentSearch;

    @NonNull
    public final RecyclerView rvSearchList;

    /**
     * Private so that instances come only from bind, after every child has been found non-null.
     */
    private ConConditionIndexerListCheckBinding(@NonNull LinearLayout rootView,
            @NonNull AlphabetView alphabetview,
            @NonNull EditText edittextSearch,
            @NonNull TextView flOptionIndexTitle,
            @NonNull LinearLayout layoutHistorySearchContainer,
            @NonNull LinearLayout layoutRecentSearch,
            @NonNull PinnedSectionListView listview,
            @NonNull LinearLayout llListContainer,
            @NonNull LinearLayout llSearch,
            @NonNull LinearLayout llSearchContainer,
            @NonNull RecyclerView rvOptionIndexTitle,
            @NonNull RecyclerView rvRecentSearch,
            @NonNull RecyclerView rvSearchList) {
        this.rootView = rootView;
        this.alphabetview = alphabetview;
        this.edittextSearch = edittextSearch;
        this.flOptionIndexTitle = flOptionIndexTitle;
        this.layoutHistorySearchContainer = layoutHistorySearchContainer;
        this.layoutRecentSearch = layoutRecentSearch;
        this.listview = listview;
        this.llListContainer = llListContainer;
        this.llSearch = llSearch;
        this.llSearchContainer = llSearchContainer;
        this.rvOptionIndexTitle = rvOptionIndexTitle;
        this.rvRecentSearch = rvRecentSearch;
        this.rvSearchList = rvSearchList;
    }

    /**
     * Satisfies ViewBinding with the root type narrowed to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * unattached.
     */
    @NonNull
    public static ConConditionIndexerListCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConConditionIndexerListCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params for that parent,
        // while the add itself is left to the step below.
        View root = inflater.inflate(R.layout.con_condition_indexer_list_check, parent, false);
        // A true attachToParent needs a non-null parent, since the root is added to it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a tree inflated elsewhere, as long as its root is a LinearLayout holding every
     * id looked up below.
     */
    @NonNull
    public static ConConditionIndexerListCheckBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break out of this block leaves id at the view
        // that was not found and skips the later lookups.
        missingId: {
            id = R.id.alphabetview;
            AlphabetView alphabetview = ViewBindings.findChildViewById(rootView, id);
            if (alphabetview == null) {
                break missingId;
            }
            id = R.id.edittext_search;
            EditText edittextSearch = ViewBindings.findChildViewById(rootView, id);
            if (edittextSearch == null) {
                break missingId;
            }
            id = R.id.fl_option_index_title;
            TextView flOptionIndexTitle = ViewBindings.findChildViewById(rootView, id);
            if (flOptionIndexTitle == null) {
                break missingId;
            }
            id = R.id.layout_history_search_container;
            LinearLayout layoutHistorySearchContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutHistorySearchContainer == null) {
                break missingId;
            }
            id = R.id.layout_recent_search;
            LinearLayout layoutRecentSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecentSearch == null) {
                break missingId;
            }
            id = R.id.listview;
            PinnedSectionListView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }
            id = R.id.ll_list_container;
            LinearLayout llListContainer = ViewBindings.findChildViewById(rootView, id);
            if (llListContainer == null) {
                break missingId;
            }
            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }
            id = R.id.ll_search_container;
            LinearLayout llSearchContainer = ViewBindings.findChildViewById(rootView, id);
            if (llSearchContainer == null) {
                break missingId;
            }
            id = R.id.rv_option_index_title;
            RecyclerView rvOptionIndexTitle = ViewBindings.findChildViewById(rootView, id);
            if (rvOptionIndexTitle == null) {
                break missingId;
            }
            id = R.id.rv_recent_search;
            RecyclerView rvRecentSearch = ViewBindings.findChildViewById(rootView, id);
            if (rvRecentSearch == null) {
                break missingId;
            }
            id = R.id.rv_search_list;
            RecyclerView rvSearchList = ViewBindings.findChildViewById(rootView, id);
            if (rvSearchList == null) {
                break missingId;
            }
            // Reached only when all twelve children were found; the cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new ConConditionIndexerListCheckBinding((LinearLayout) rootView, alphabetview, edittextSearch, flOptionIndexTitle, layoutHistorySearchContainer, layoutRecentSearch, listview, llListContainer, llSearch, llSearchContainer, rvOptionIndexTitle, rvRecentSearch, rvSearchList);
        }
        // Turns the id into its full resource name for the message: if listview were absent, the
        // first five lookups pass, id is R.id.listview, and the message ends in id/listview after
        // the package name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
