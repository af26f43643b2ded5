/*
 * Gives typed access to the show-all Button and the ExposureView in the
 * layout_activity_info_tab_show_more layout. inflate builds the view tree and passes its root to
 * bind. bind finds btn_show_all and then exposure_layout, and builds a binding only when both
 * exist. Otherwise it throws, naming the first id it could not find.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.netease.cbg.tracker.widget.ExposureView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_activity_info_tab_show_more.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutActivityInfoTabShowMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnShowAll;

    @NonNull
    public final ExposureView exposureLayout;

    private LayoutActivityInfoTabShowMoreBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnShowAll,
            @NonNull ExposureView exposureLayout) {
        this.rootView = rootView;
        this.btnShowAll = btnShowAll;
        this.exposureLayout = exposureLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActivityInfoTabShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActivityInfoTabShowMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching gives the root the parent's LayoutParams;
        // addView below attaches it, and it needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_activity_info_tab_show_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActivityInfoTabShowMoreBinding bind(@NonNull View rootView) {
        int id;
        // If btn_show_all is missing, exposure_layout is never searched for and the error names
        // btn_show_all; if only exposure_layout is missing, id has already moved on and the error
        // names exposure_layout.
        missingId: {
            id = R.id.btn_show_all;
            Button btnShowAll = ViewBindings.findChildViewById(rootView, id);
            if (btnShowAll == null) {
                break missingId;
            }
            id = R.id.exposure_layout;
            // The lookup is cast to ExposureView, so a view of another class with this id throws
            // ClassCastException instead of reaching the missing-id branch.
            ExposureView exposureLayout = ViewBindings.findChildViewById(rootView, id);
            if (exposureLayout == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast to succeed; any other class throws
            // ClassCastException.
            return new LayoutActivityInfoTabShowMoreBinding((LinearLayout) rootView, btnShowAll, exposureLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
