/*
 * Wraps the fragment_main_home_role_unique_config layout around its LinearLayout root alone.
 * inflate builds the tree, and bind only casts the root.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_main_home_role_unique_config.xml, written as the view binding generator writes it; the code reads
 * only its root, so it holds no view fields.
 */
public final class FragmentMainHomeRoleUniqueConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Takes just the root, so an instance never holds references to child views.
     */
    private FragmentMainHomeRoleUniqueConfigBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainHomeRoleUniqueConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainHomeRoleUniqueConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching and added afterwards, so bind sees the layout root itself.
        View root = inflater.inflate(R.layout.fragment_main_home_role_unique_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainHomeRoleUniqueConfigBinding bind(@NonNull View rootView) {
        // No ids are looked up, so this cannot throw the missing-view NullPointerException. A root
        // that is not a LinearLayout throws ClassCastException.
        return new FragmentMainHomeRoleUniqueConfigBinding((LinearLayout) rootView);
    }
}
