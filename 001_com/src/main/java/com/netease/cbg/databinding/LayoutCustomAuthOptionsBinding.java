/*
 * Binds the auth options layout, whose only id'd view is a Switch. inflate creates the tree, and
 * bind finds the switch under the root and stores both.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_custom_auth_options.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCustomAuthOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * An android.widget.Switch. The cast in the lookup fails if the layout declares another class
     * under switch_auth_option.
     */
    @NonNull
    public final Switch switchAuthOption;

    private LayoutCustomAuthOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull Switch switchAuthOption) {
        this.rootView = rootView;
        this.switchAuthOption = switchAuthOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomAuthOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomAuthOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attached here, so inflate returns the layout root; the optional addView below
        // attaches it.
        View root = inflater.inflate(R.layout.layout_custom_auth_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomAuthOptionsBinding bind(@NonNull View rootView) {
        // Set before the lookup so that the error names switch_auth_option when it is absent.
        int id;
        missingId: {
            id = R.id.switch_auth_option;
            Switch switchAuthOption = ViewBindings.findChildViewById(rootView, id);
            if (switchAuthOption == null) {
                break missingId;
            }
            // Casts the root to LinearLayout; a root of another class throws ClassCastException.
            return new LayoutCustomAuthOptionsBinding((LinearLayout) rootView, switchAuthOption);
        }
        // With a single lookup, the only missing-view message possible is for switch_auth_option,
        // with text ending package:id/switch_auth_option.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
