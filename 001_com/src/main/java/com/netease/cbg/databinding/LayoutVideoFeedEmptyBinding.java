/*
 * Wraps the root FrameLayout of layout_video_feed_empty and the single text view inside it.
 * inflate builds the tree and passes it to bind, which throws if empty_text is absent. getRoot
 * returns the root.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_video_feed_empty.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutVideoFeedEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyText;

    /**
     * Private, so instances come only from bind once empty_text is found.
     */
    private LayoutVideoFeedEmptyBinding(@NonNull FrameLayout rootView,
            @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoFeedEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoFeedEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root and not parent; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_video_feed_empty, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoFeedEmptyBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block to the throw below, with id still set
        // to R.id.empty_text.
        missingId: {
            id = R.id.empty_text;
            // The result is cast to TextView at this assignment, so a view of another class with
            // this id throws ClassCastException.
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            return new LayoutVideoFeedEmptyBinding((FrameLayout) rootView, emptyText);
        }
        // The message ends with the resource name in package:id/empty_text form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
