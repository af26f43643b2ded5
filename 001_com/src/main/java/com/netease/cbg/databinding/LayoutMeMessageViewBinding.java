/*
 * Wraps a LinearLayout-rooted layout and exposes one nested LinearLayout found by id. The inflate
 * overloads create the views and call bind. bind looks up that one id and either builds the
 * binding or throws with the id's resource name.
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
 * View binding of layout/layout_me_message_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutMeMessageViewBinding implements ViewBinding {
    /**
     * The root given to bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed LinearLayout, so the view with id message_flipper must be a LinearLayout or a
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout messageFlipper;

    private LayoutMeMessageViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout messageFlipper) {
        this.rootView = rootView;
        this.messageFlipper = messageFlipper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; attaching happens below and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_me_message_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeMessageViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.message_flipper;
            // Searches the root's descendants, not the root itself, so the root carrying this id
            // does not satisfy the lookup.
            LinearLayout messageFlipper = ViewBindings.findChildViewById(rootView, id);
            if (messageFlipper == null) {
                break missingId;
            }
            return new LayoutMeMessageViewBinding((LinearLayout) rootView, messageFlipper);
        }
        // Only the break leads here, with id still R.id.message_flipper.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
