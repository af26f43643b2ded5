/*
 * Wraps the item_viewpager_video_v3 layout and exposes only its LinearLayout root. Inflation
 * passes the new root to bind, and bind keeps the root without searching for any child view, so it
 * has no missing-view case.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_viewpager_video_v3.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemViewpagerVideoV3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemViewpagerVideoV3Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewpagerVideoV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemViewpagerVideoV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so its LayoutParams apply to the root; attaching is left to
        // addView below, so attachToParent true with a null parent is not allowed.
        View root = inflater.inflate(R.layout.item_viewpager_video_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemViewpagerVideoV3Binding bind(@NonNull View rootView) {
        // This check gives a null argument a NullPointerException that names the parameter; any
        // view that is not a LinearLayout fails instead at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemViewpagerVideoV3Binding((LinearLayout) rootView);
    }
}
