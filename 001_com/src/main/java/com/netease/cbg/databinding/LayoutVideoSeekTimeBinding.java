/*
 * Holds typed references to the three id-bearing views of the video seek time layout, whose root
 * is a FrameLayout. Callers get an instance from inflate, which builds the view tree from the
 * layout resource, or from bind, when the tree already exists. Both inflate overloads end in bind,
 * and bind is the only caller of the private constructor. bind looks each view up once, so later
 * code reads fields instead of repeating id searches, and it fails at once with an exception
 * naming the first id it cannot find.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_video_seek_time.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutVideoSeekTimeBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; the getRoot override narrows the ViewBinding
     * return type to FrameLayout so callers need no cast.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llTime;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvTotalTime;

    private LayoutVideoSeekTimeBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llTime,
            @NonNull TextView tvCurrentTime,
            @NonNull TextView tvTotalTime) {
        this.rootView = rootView;
        this.llTime = llTime;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoSeekTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container; use the
        // three-argument form when the future parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoSeekTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root's layout attributes become layout params for that
        // parent, but attachment is left false here and done by addView below. With attachToParent
        // true the parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_video_seek_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoSeekTimeBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a check breaks out of the labelled block it still
        // holds the id that failed. For example, if ll_time is found but tv_current_time is not,
        // id is R.id.tv_current_time at the break, and the message ends with a name such as
        // "<package>:id/tv_current_time".
        int id;
        missingId: {
            id = R.id.ll_time;
            LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
            if (llTime == null) {
                break missingId;
            }
            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }
            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }
            // The cast throws ClassCastException if bind was given a root that is not a
            // FrameLayout, even when all three children were found.
            return new LayoutVideoSeekTimeBinding((FrameLayout) rootView, llTime, tvCurrentTime, tvTotalTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
