/*
 * Gives typed access to the channel icon and the role id and role name texts of the
 * item_yjwujian_present_order_role_info layout. inflate creates the view tree and passes its root
 * to bind. bind resolves iv_channel_icon, tv_role_id and tv_role_name in that order and returns a
 * binding only if every lookup succeeds. If one fails, it throws a NullPointerException naming
 * that view's id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_yjwujian_present_order_role_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemYjwujianPresentOrderRoleInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivChannelIcon;

    @NonNull
    public final TextView tvRoleId;

    @NonNull
    public final TextView tvRoleName;

    private ItemYjwujianPresentOrderRoleInfoBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivChannelIcon,
            @NonNull TextView tvRoleId,
            @NonNull TextView tvRoleName) {
        this.rootView = rootView;
        this.ivChannelIcon = ivChannelIcon;
        this.tvRoleId = tvRoleId;
        this.tvRoleName = tvRoleName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemYjwujianPresentOrderRoleInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemYjwujianPresentOrderRoleInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while not attaching lets the root's layout attributes resolve against
        // the parent's LayoutParams; attaching is done by addView below, so a null parent with
        // attachToParent true is not allowed.
        View root = inflater.inflate(R.layout.item_yjwujian_present_order_role_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemYjwujianPresentOrderRoleInfoBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up; after a break it tells the code below which
        // view was absent.
        int id;
        // For example, if iv_channel_icon and tv_role_id are both present but tv_role_name is not,
        // control leaves the block with id set to R.id.tv_role_name, and the message reports that
        // name.
        missingId: {
            id = R.id.iv_channel_icon;
            // The returned view is cast to the declared type, so a view with this id but of
            // another class fails with ClassCastException rather than a missing-view error.
            ImageView ivChannelIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivChannelIcon == null) {
                break missingId;
            }
            id = R.id.tv_role_id;
            TextView tvRoleId = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleId == null) {
                break missingId;
            }
            id = R.id.tv_role_name;
            TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleName == null) {
                break missingId;
            }
            // The cast requires the root of the layout to be a LinearLayout; any other view class
            // throws ClassCastException here.
            return new ItemYjwujianPresentOrderRoleInfoBinding((LinearLayout) rootView, ivChannelIcon, tvRoleId, tvRoleName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
