/*
 * Gives typed access to the channel icon, channel text, nickname text and role id text of the
 * item_yjwujian_recent_chosen_for_present layout. The inflate overloads inflate the layout and
 * pass the root to bind, which looks for the four views in order. bind returns a binding holding
 * all of them, or throws on the first one it cannot find. The binding's fields are final, so it
 * keeps the views it was built with.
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
 * View binding of layout/item_yjwujian_recent_chosen_for_present.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemYjwujianRecentChosenForPresentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivChannel;

    @NonNull
    public final TextView tvChannel;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvRoleId;

    private ItemYjwujianRecentChosenForPresentBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivChannel,
            @NonNull TextView tvChannel,
            @NonNull TextView tvNickname,
            @NonNull TextView tvRoleId) {
        this.rootView = rootView;
        this.ivChannel = ivChannel;
        this.tvChannel = tvChannel;
        this.tvNickname = tvNickname;
        this.tvRoleId = tvRoleId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemYjwujianRecentChosenForPresentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemYjwujianRecentChosenForPresentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only provides LayoutParams during inflation; attaching happens through
        // addView below and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_yjwujian_recent_chosen_for_present, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemYjwujianRecentChosenForPresentBinding bind(@NonNull View rootView) {
        // id always carries the most recent lookup's id, so a break leaves it naming the missing
        // view.
        int id;
        // Lookups go iv_channel, tv_channel, tv_nickname, tv_role_id and stop early. For example,
        // if iv_channel and tv_channel are found but tv_nickname is not, tv_role_id is never
        // searched, and the exception names tv_nickname.
        missingId: {
            id = R.id.iv_channel;
            // The generic lookup result is cast to ImageView on assignment, so a view of another
            // class under this id fails with ClassCastException, not with the missing-view error.
            ImageView ivChannel = ViewBindings.findChildViewById(rootView, id);
            if (ivChannel == null) {
                break missingId;
            }
            id = R.id.tv_channel;
            TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
            if (tvChannel == null) {
                break missingId;
            }
            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }
            id = R.id.tv_role_id;
            TextView tvRoleId = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleId == null) {
                break missingId;
            }
            // Reached only when all four lookups found a view; the root must be a LinearLayout or
            // the cast throws ClassCastException.
            return new ItemYjwujianRecentChosenForPresentBinding((LinearLayout) rootView, ivChannel, tvChannel, tvNickname, tvRoleId);
        }
        // The integer id becomes its readable package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
