/*
 * Binds the search-friend layout's search button, role-id input and recent-roles container into
 * final fields. inflate builds the tree and hands it to bind. bind looks up btn_search, et_role_id
 * and ll_recent_roles in that order and throws, naming the first one not found.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/yjwujian_fragment_search_friend.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class YjwujianFragmentSearchFriendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSearch;

    @NonNull
    public final EditText etRoleId;

    /**
     * A container found by id inside the layout; this binding only holds it and never adds
     * children to it.
     */
    @NonNull
    public final LinearLayout llRecentRoles;

    /**
     * Reached only from bind, once all three views are non-null.
     */
    private YjwujianFragmentSearchFriendBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSearch,
            @NonNull EditText etRoleId,
            @NonNull LinearLayout llRecentRoles) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.etRoleId = etRoleId;
        this.llRecentRoles = llRecentRoles;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static YjwujianFragmentSearchFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YjwujianFragmentSearchFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Does not attach during inflation, so the returned view is the layout's own root. The
        // parent, if given, only supplies LayoutParams, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.yjwujian_fragment_search_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static YjwujianFragmentSearchFriendBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out here, leaving id set to that view's id for the message below.
        missingId: {
            id = R.id.btn_search;
            Button btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }
            id = R.id.et_role_id;
            EditText etRoleId = ViewBindings.findChildViewById(rootView, id);
            if (etRoleId == null) {
                break missingId;
            }
            id = R.id.ll_recent_roles;
            LinearLayout llRecentRoles = ViewBindings.findChildViewById(rootView, id);
            if (llRecentRoles == null) {
                break missingId;
            }
            // Fails with ClassCastException if the root is not a LinearLayout.
            return new YjwujianFragmentSearchFriendBinding((LinearLayout) rootView, btnSearch, etRoleId, llRecentRoles);
        }
        // Example: if et_role_id is missing, the message names "<package>:id/et_role_id", and
        // ll_recent_roles is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
