/*
 * Wraps the root LinearLayout of layout_video_like and two views inside it, a like icon and a
 * count text. inflate builds the tree and passes it to bind. bind finds both ids in order and
 * throws at the first one absent. getRoot returns the root.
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
 * View binding of layout/layout_video_like.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutVideoLikeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLike;

    @NonNull
    public final TextView tvLikeCount;

    /**
     * Private, so instances come only from bind once both views are found.
     */
    private LayoutVideoLikeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivLike,
            @NonNull TextView tvLikeCount) {
        this.rootView = rootView;
        this.ivLike = ivLike;
        this.tvLikeCount = tvLikeCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoLikeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoLikeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root and not parent; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_video_like, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoLikeBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, and id is set before each lookup so
        // that it names the view that was missing.
        missingId: {
            id = R.id.iv_like;
            ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }
            id = R.id.tv_like_count;
            TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutVideoLikeBinding((LinearLayout) rootView, ivLike, tvLikeCount);
        }
        // Example: with iv_like found and tv_like_count absent, id holds R.id.tv_like_count, and
        // the message ends with package:id/tv_like_count.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
