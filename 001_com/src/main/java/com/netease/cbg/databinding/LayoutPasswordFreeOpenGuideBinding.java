/*
 * Wraps the layout_password_free_open_guide layout so that callers reach its container
 * LinearLayout and its ImageView as fields, next to the LinearLayout root. inflate builds the view
 * tree, and bind searches for the two ids in turn. The object is constructed only when both are
 * found; otherwise bind throws with the missing id's resource name.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_password_free_open_guide.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutPasswordFreeOpenGuideBinding implements ViewBinding {
    /**
     * The same object getRoot returns; bind produces it by casting the view it was given, so that
     * view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Must be a LinearLayout found somewhere below the root, not the root itself, because the
     * search runs only inside the root's children.
     */
    @NonNull
    public final LinearLayout guideContainer;

    @NonNull
    public final ImageView guideIcon;

    private LayoutPasswordFreeOpenGuideBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout guideContainer,
            @NonNull ImageView guideIcon) {
        this.rootView = rootView;
        this.guideContainer = guideContainer;
        this.guideIcon = guideIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPasswordFreeOpenGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPasswordFreeOpenGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as this layout's root instead of parent. Attaching, if
        // requested, happens through addView just below.
        View root = inflater.inflate(R.layout.layout_password_free_open_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPasswordFreeOpenGuideBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each search, so a break out of this block leaves it naming the
        // view that was not found.
        missingId: {
            id = R.id.guide_container;
            LinearLayout guideContainer = ViewBindings.findChildViewById(rootView, id);
            if (guideContainer == null) {
                break missingId;
            }
            id = R.id.guide_icon;
            ImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
            if (guideIcon == null) {
                break missingId;
            }
            // Reached only when both lookups returned non-null.
            return new LayoutPasswordFreeOpenGuideBinding((LinearLayout) rootView, guideContainer, guideIcon);
        }
        // If guide_icon alone is absent, id equals R.id.guide_icon here, and the message ends with
        // its package-qualified name, such as pkg:id/guide_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
