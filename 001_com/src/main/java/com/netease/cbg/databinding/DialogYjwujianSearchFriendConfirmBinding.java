/*
 * Binds the search-friend confirmation dialog layout to three text views for content, role info
 * and title. Either inflate method inflates the layout and hands its root to bind. bind finds all
 * three ids beneath the root in a fixed order and throws a NullPointerException naming the first
 * one missing.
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
 * View binding of layout/dialog_yjwujian_search_friend_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogYjwujianSearchFriendConfirmBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, already typed as LinearLayout, so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvRoleInfo;

    @NonNull
    public final TextView tvTitle;

    private DialogYjwujianSearchFriendConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvContent,
            @NonNull TextView tvRoleInfo,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvRoleInfo = tvRoleInfo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogYjwujianSearchFriendConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent with attachToParent false, so the caller must place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogYjwujianSearchFriendConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_yjwujian_search_friend_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogYjwujianSearchFriendConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order tv_content, tv_role_info, tv_title. The id variable tracks the
        // current one, so a break reports it.
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_role_info;
            TextView tvRoleInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleInfo == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new DialogYjwujianSearchFriendConfirmBinding((LinearLayout) rootView, tvContent, tvRoleInfo, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
