/*
 * Binds the activity_share_to_game_friend layout: a LinearLayout root and three views found below
 * it by id, namely a Button, a View and a TextView. Both inflate methods build the tree and hand
 * it to bind, which either finds all three ids and builds the binding or throws, naming the first
 * id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_share_to_game_friend.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityShareToGameFriendBinding implements ViewBinding {
    /**
     * Exposed through getRoot. A root of another class makes bind fail at its cast with a
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSwitchRole;

    /**
     * Declared only as View, so callers must cast it to use anything beyond View members.
     */
    @NonNull
    public final View listView;

    @NonNull
    public final TextView tvRoleName;

    private ActivityShareToGameFriendBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSwitchRole,
            @NonNull View listView,
            @NonNull TextView tvRoleName) {
        this.rootView = rootView;
        this.btnSwitchRole = btnSwitchRole;
        this.listView = listView;
        this.tvRoleName = tvRoleName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareToGameFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareToGameFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // for that parent without attaching it. Any attaching is done by the addView below, which
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_share_to_game_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareToGameFriendBinding bind(@NonNull View rootView) {
        // Kept outside the block so the failing id survives the break and can be named in the
        // exception.
        int id;
        missingId: {
            // Lookups run in the order btn_switch_role, list_view, tv_role_name, and the first
            // null skips the rest.
            id = R.id.btn_switch_role;
            Button btnSwitchRole = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitchRole == null) {
                break missingId;
            }
            id = R.id.list_view;
            View listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.tv_role_name;
            TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleName == null) {
                break missingId;
            }
            return new ActivityShareToGameFriendBinding((LinearLayout) rootView, btnSwitchRole, listView, tvRoleName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
