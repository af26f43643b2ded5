/*
 * Exposes the single id-bearing view of the layout_protocal_text layout, a TextView, next to its
 * LinearLayout root. inflate builds the tree and bind finds the one child, throwing with that
 * child's resource name if it is absent. A returned binding therefore always has both references
 * set.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_protocal_text.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutProtocalTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Must be a TextView or subclass somewhere below the root, or bind fails with
     * ClassCastException or NullPointerException respectively.
     */
    @NonNull
    public final TextView tvProtocol;

    private LayoutProtocalTextBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvProtocol) {
        this.rootView = rootView;
        this.tvProtocol = tvProtocol;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutProtocalTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutProtocalTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attaching here makes inflate return the layout root rather than parent. addView
        // below does the attaching when asked, and it needs a non-null parent then.
        View root = inflater.inflate(R.layout.layout_protocal_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProtocalTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With only one lookup, the break can leave id at just this value, so any missing-view
            // message names tv_protocol.
            id = R.id.tv_protocol;
            TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvProtocol == null) {
                break missingId;
            }
            // rootView is cast to LinearLayout only after the child was found, so a wrong root
            // class shows up as ClassCastException here.
            return new LayoutProtocalTextBinding((LinearLayout) rootView, tvProtocol);
        }
        // getResourceName yields the package-qualified form, such as pkg:id/tv_protocol, which is
        // added to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
