/*
 * Gives typed access to the seven views with ids in the item_recent_select layout, three text
 * views, one LinearLayout and three image views, all below a LinearLayout root. inflate produces
 * the view tree and passes it to bind. bind checks every id in a fixed order and either returns a
 * binding whose fields are all non-null or throws with the name of the first id it could not find.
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
 * View binding of layout/item_recent_select.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemRecentSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as LinearLayout, so the view with id layout_tag must be a LinearLayout or a subclass;
     * a view of another class makes its assignment in bind throw ClassCastException, because the
     * generic return of findChildViewById is cast there.
     */
    @NonNull
    public final LinearLayout layoutTag;

    @NonNull
    public final TextView tvCommonTag;

    @NonNull
    public final TextView tvSetCommon;

    @NonNull
    public final ImageView ivEditTitle;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivIcon;

    private ItemRecentSelectBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTitle,
            @NonNull LinearLayout layoutTag,
            @NonNull TextView tvCommonTag,
            @NonNull TextView tvSetCommon,
            @NonNull ImageView ivEditTitle,
            @NonNull ImageView ivMore,
            @NonNull ImageView ivIcon) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.layoutTag = layoutTag;
        this.tvCommonTag = tvCommonTag;
        this.tvSetCommon = tvSetCommon;
        this.ivEditTitle = ivEditTitle;
        this.ivMore = ivMore;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecentSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, for a view whose container is decided later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecentSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Calling inflate with attach false keeps the returned view the layout's own root, which
        // bind needs; addView then attaches it only on request.
        View root = inflater.inflate(R.layout.item_recent_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecentSelectBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked in the order tv_title, layout_tag, tv_common_tag, tv_set_common,
        // iv_edit_title, iv_more, iv_icon. If iv_more and iv_icon were both absent, the break
        // would come at iv_more with id holding R.id.iv_more, and iv_icon would not be looked up.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.layout_tag;
            LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
            if (layoutTag == null) {
                break missingId;
            }
            id = R.id.tv_common_tag;
            TextView tvCommonTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonTag == null) {
                break missingId;
            }
            id = R.id.tv_set_common;
            TextView tvSetCommon = ViewBindings.findChildViewById(rootView, id);
            if (tvSetCommon == null) {
                break missingId;
            }
            id = R.id.iv_edit_title;
            ImageView ivEditTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivEditTitle == null) {
                break missingId;
            }
            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            // Reached only when all seven lookups returned non-null; the root cast throws
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new ItemRecentSelectBinding((LinearLayout) rootView, tvTitle, layoutTag, tvCommonTag, tvSetCommon, ivEditTitle, ivMore, ivIcon);
        }
        // id here is always the id that failed, because it is set before each lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
