/*
 * Creates the binding for an account list layout: a RecyclerView and a LinearLayout, both
 * required, under a LinearLayout root. inflate passes its new root to bind. bind checks
 * container_account_list and then layout_empty, throwing NullPointerException with the resource
 * name if either is absent. Otherwise it returns a holder whose fields never change.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_steam_epic_third_login_account_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentSteamEpicThirdLoginAccountListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView containerAccountList;

    @NonNull
    public final LinearLayout layoutEmpty;

    private FragmentSteamEpicThirdLoginAccountListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView containerAccountList,
            @NonNull LinearLayout layoutEmpty) {
        this.rootView = rootView;
        this.containerAccountList = containerAccountList;
        this.layoutEmpty = layoutEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Typed as LinearLayout, so callers need no cast to use LinearLayout methods on the root.
        return rootView;
    }

    @NonNull
    public static FragmentSteamEpicThirdLoginAccountListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSteamEpicThirdLoginAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot set to false, the call returns the layout's root rather than parent,
        // which is what bind must receive.
        View root = inflater.inflate(R.layout.fragment_steam_epic_third_login_account_list, parent, false);
        if (attachToParent) {
            // Runs only when attaching is requested, and then parent must be non-null or this line
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSteamEpicThirdLoginAccountListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container_account_list;
            // findChildViewById searches among the root's descendants, so a match on the root's
            // own id would not count.
            RecyclerView containerAccountList = ViewBindings.findChildViewById(rootView, id);
            if (containerAccountList == null) {
                break missingId;
            }
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            // The rootView cast requires the layout's root element to be a LinearLayout.
            return new FragmentSteamEpicThirdLoginAccountListBinding((LinearLayout) rootView, containerAccountList, layoutEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
