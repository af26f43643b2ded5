/*
 * Binds the item_all_game_list layout, whose root must be a LinearLayout, to six of its child
 * views: two ImageViews, a LinearLayout, two TextViews and a plain View. The inflate overloads
 * create the tree and defer to bind. bind resolves each id in declaration order and either passes
 * all six to the private constructor or throws for the first one it cannot find. The references it
 * keeps are final, so a binding must be used with the tree it was bound to.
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
 * View binding of layout/item_all_game_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemAllGameListBinding implements ViewBinding {
    /**
     * Same object as the view passed to bind; getRoot is its only accessor.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivGameFlag;

    @NonNull
    public final ImageView ivGameIcon;

    @NonNull
    public final LinearLayout layoutGameContent;

    @NonNull
    public final TextView tvGameName;

    @NonNull
    public final TextView tvLetterIndex;

    @NonNull
    public final View viewDivider;

    private ItemAllGameListBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivGameFlag,
            @NonNull ImageView ivGameIcon,
            @NonNull LinearLayout layoutGameContent,
            @NonNull TextView tvGameName,
            @NonNull TextView tvLetterIndex,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.ivGameFlag = ivGameFlag;
        this.ivGameIcon = ivGameIcon;
        this.layoutGameContent = layoutGameContent;
        this.tvGameName = tvGameName;
        this.tvLetterIndex = tvLetterIndex;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAllGameListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller adds getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAllGameListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes LayoutInflater return the layout root instead of parent, which is
        // what bind expects; parent is used only for layout params.
        View root = inflater.inflate(R.layout.item_all_game_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAllGameListBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup the block is left with id still set to that lookup's id. For
        // example, a missing tv_game_name leaves id at R.id.tv_game_name after the first three
        // lookups succeed.
        missingId: {
            id = R.id.iv_game_flag;
            ImageView ivGameFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivGameFlag == null) {
                break missingId;
            }
            id = R.id.iv_game_icon;
            ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGameIcon == null) {
                break missingId;
            }
            id = R.id.layout_game_content;
            LinearLayout layoutGameContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutGameContent == null) {
                break missingId;
            }
            id = R.id.tv_game_name;
            TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
            if (tvGameName == null) {
                break missingId;
            }
            id = R.id.tv_letter_index;
            TextView tvLetterIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvLetterIndex == null) {
                break missingId;
            }
            id = R.id.view_divider;
            // Declared as plain View, so any view class with this id is accepted; only its absence
            // fails.
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }
            return new ItemAllGameListBinding((LinearLayout) rootView, ivGameFlag, ivGameIcon, layoutGameContent, tvGameName, tvLetterIndex, viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
