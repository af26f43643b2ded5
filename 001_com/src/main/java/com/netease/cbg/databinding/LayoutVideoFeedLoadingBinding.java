/*
 * Wraps the root FrameLayout of layout_video_feed_loading and the single image view inside it.
 * inflate builds the tree and passes it to bind, which throws if iv_loading is absent. getRoot
 * returns the root.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_video_feed_loading.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutVideoFeedLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivLoading;

    /**
     * Private, so instances come only from bind once iv_loading is found.
     */
    private LayoutVideoFeedLoadingBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivLoading) {
        this.rootView = rootView;
        this.ivLoading = ivLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoFeedLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoFeedLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root and not parent; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_video_feed_loading, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoFeedLoadingBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, with id still set
        // to R.id.iv_loading.
        missingId: {
            id = R.id.iv_loading;
            // The result is cast to ImageView at this assignment, so a view of another class with
            // this id throws ClassCastException.
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }
            return new LayoutVideoFeedLoadingBinding((FrameLayout) rootView, ivLoading);
        }
        // The message ends with the resource name in package:id/iv_loading form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
