/*
 * Collects the eight child views of the item_role_transfer layout, three image views and five text
 * views, under its LinearLayout root. Callers obtain it only through inflate or bind, since the
 * constructor is private. inflate creates the views, bind resolves each id once in field order,
 * and the fields are final, so they point at the same views for the binding's whole life.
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
 * View binding of layout/item_role_transfer.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemRoleTransferBinding implements ViewBinding {
    /**
     * The root passed to bind, after bind's cast; getRoot returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivPlatform;

    @NonNull
    public final TextView tvDisabledReason;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvRoleTag;

    @NonNull
    public final TextView tvServer;

    private ItemRoleTransferBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivPlatform,
            @NonNull TextView tvDisabledReason,
            @NonNull TextView tvLevel,
            @NonNull TextView tvNickname,
            @NonNull TextView tvRoleTag,
            @NonNull TextView tvServer) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.ivIcon = ivIcon;
        this.ivPlatform = ivPlatform;
        this.tvDisabledReason = tvDisabledReason;
        this.tvLevel = tvLevel;
        this.tvNickname = tvNickname;
        this.tvRoleTag = tvRoleTag;
        this.tvServer = tvServer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoleTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no container, no layout parameters from one, no
        // attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoleTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout root rather than parent;
        // the explicit addView afterwards performs any attaching.
        View root = inflater.inflate(R.layout.item_role_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoleTransferBinding bind(@NonNull View rootView) {
        int id;
        // The label lets one shared error path serve all eight lookups: id is reassigned before
        // each call, and any null result breaks to the code after the block. With tv_level absent,
        // iv_check through tv_disabled_reason are found, the fifth lookup breaks, and the last
        // three are never tried. A root that is not a ViewGroup makes the first lookup return
        // null.
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.iv_platform;
            ImageView ivPlatform = ViewBindings.findChildViewById(rootView, id);
            if (ivPlatform == null) {
                break missingId;
            }
            id = R.id.tv_disabled_reason;
            TextView tvDisabledReason = ViewBindings.findChildViewById(rootView, id);
            if (tvDisabledReason == null) {
                break missingId;
            }
            id = R.id.tv_level;
            TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }
            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }
            id = R.id.tv_role_tag;
            TextView tvRoleTag = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleTag == null) {
                break missingId;
            }
            id = R.id.tv_server;
            TextView tvServer = ViewBindings.findChildViewById(rootView, id);
            if (tvServer == null) {
                break missingId;
            }
            return new ItemRoleTransferBinding((LinearLayout) rootView, ivCheck, ivIcon, ivPlatform, tvDisabledReason, tvLevel, tvNickname, tvRoleTag, tvServer);
        }
        // getResourceName gives the id's full name, such as package:id/tv_level in the example
        // above, which the message appends.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
