/*
 * Binds the item_search_keyword layout: a LinearLayout root holding an image view and a text view
 * found by id. inflate builds the views and hands them to bind, which returns a binding only if
 * both ids are present and otherwise throws. Code holding an instance can therefore use both
 * fields without null checks.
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
 * View binding of layout/item_search_keyword.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemSearchKeywordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRemove;

    @NonNull
    public final TextView tvKeyword;

    private ItemSearchKeywordBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivRemove,
            @NonNull TextView tvKeyword) {
        this.rootView = rootView;
        this.ivRemove = ivRemove;
        this.tvKeyword = tvKeyword;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchKeywordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the returned view is this layout's root; addView attaches it
        // afterwards only when asked, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_search_keyword, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchKeywordBinding bind(@NonNull View rootView) {
        int id;
        // Two lookups, iv_remove then tv_keyword; when both are missing the error names iv_remove,
        // since the first break ends the block before tv_keyword is tried.
        missingId: {
            id = R.id.iv_remove;
            ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
            if (ivRemove == null) {
                break missingId;
            }
            id = R.id.tv_keyword;
            TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyword == null) {
                break missingId;
            }
            // The cast requires the layout's top view to be a LinearLayout; any other class throws
            // ClassCastException here.
            return new ItemSearchKeywordBinding((LinearLayout) rootView, ivRemove, tvKeyword);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
