/*
 * Binds the item_party_recent_chosen_for_present layout: its LinearLayout root plus one image view
 * and two text views found by id. inflate builds the tree from the layout and defers to bind,
 * which resolves the three children in order. bind either returns a fully filled binding or throws
 * naming the first missing id.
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
 * View binding of layout/item_party_recent_chosen_for_present.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemPartyRecentChosenForPresentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvNid;

    private ItemPartyRecentChosenForPresentBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvNickname,
            @NonNull TextView tvNid) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvNickname = tvNickname;
        this.tvNid = tvNid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPartyRecentChosenForPresentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPartyRecentChosenForPresentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is never left to the inflater; parent only supplies layout parameters and the
        // explicit addView does the attaching, so a null parent is valid only with attachToParent
        // false.
        View root = inflater.inflate(R.layout.item_party_recent_chosen_for_present, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPartyRecentChosenForPresentBinding bind(@NonNull View rootView) {
        int id;
        // findChildViewById searches the children of rootView and their descendants, so the root's
        // own id cannot satisfy a lookup. The order iv_icon, tv_nickname, tv_nid decides which id
        // is reported when several are absent: with both text views missing, the break happens at
        // tv_nickname.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }
            id = R.id.tv_nid;
            TextView tvNid = ViewBindings.findChildViewById(rootView, id);
            if (tvNid == null) {
                break missingId;
            }
            // The cast fixes the root class: a layout whose top view is not a LinearLayout throws
            // ClassCastException here even when all three children exist.
            return new ItemPartyRecentChosenForPresentBinding((LinearLayout) rootView, ivIcon, tvNickname, tvNid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
