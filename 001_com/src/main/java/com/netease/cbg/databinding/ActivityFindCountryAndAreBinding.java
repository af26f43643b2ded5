/*
 * Binds a LinearLayout-rooted layout that holds an AlphabetView and a ListView. inflate creates
 * the view tree and hands it to bind. bind resolves both ids in order and only then calls the
 * private constructor, so callers can rely on both public fields being non-null. A missing view
 * surfaces as a NullPointerException that names the resource.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.AlphabetView;

/**
 * View binding of layout/activity_find_country_and_are.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityFindCountryAndAreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AlphabetView alphabetView;

    @NonNull
    public final ListView countryListView;

    private ActivityFindCountryAndAreBinding(@NonNull LinearLayout rootView,
            @NonNull AlphabetView alphabetView,
            @NonNull ListView countryListView) {
        this.rootView = rootView;
        this.alphabetView = alphabetView;
        this.countryListView = countryListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFindCountryAndAreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFindCountryAndAreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used here only for layout params. Attaching is done by addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_find_country_and_are, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFindCountryAndAreBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for missing views: each failed lookup breaks out
        // with id still holding the id it just tried. For example, a missing country_list_view
        // leaves id at R.id.country_list_view, after alphabet_view was found, and the message
        // after the block names it.
        missingId: {
            id = R.id.alphabet_view;
            AlphabetView alphabetView = ViewBindings.findChildViewById(rootView, id);
            if (alphabetView == null) {
                break missingId;
            }
            id = R.id.country_list_view;
            ListView countryListView = ViewBindings.findChildViewById(rootView, id);
            if (countryListView == null) {
                break missingId;
            }
            return new ActivityFindCountryAndAreBinding((LinearLayout) rootView, alphabetView, countryListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
