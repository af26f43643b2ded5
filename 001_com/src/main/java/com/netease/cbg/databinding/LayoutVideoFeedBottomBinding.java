/*
 * Wraps only the root FrameLayout of layout_video_feed_bottom; bind has no lookups to make, so it
 * checks the root and wraps it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_video_feed_bottom.xml, written as the view binding generator writes it: the
 * layout has no view with an id, so only the root.
 */
public final class LayoutVideoFeedBottomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private, so instances come only from bind.
     */
    private LayoutVideoFeedBottomBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoFeedBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoFeedBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root and not parent.
        View root = inflater.inflate(R.layout.layout_video_feed_bottom, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoFeedBottomBinding bind(@NonNull View rootView) {
        // The annotation does not enforce non-null at run time, and casting null succeeds, so
        // without this check a binding with a null root would be returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new LayoutVideoFeedBottomBinding((FrameLayout) rootView);
    }
}
