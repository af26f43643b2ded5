/*
 * Wraps the AI message entrance icon: an image, a red-dot text view and a view used for animation.
 * inflate and bind return the same kind of instance; inflate just creates the root first. bind
 * checks the three ids in order, and the first missing one ends the lookup with an exception
 * naming it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_ai_message_entrance_icon.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutAiMessageEntranceIconBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAiEntrance;

    @NonNull
    public final TextView ivAiMsgRedDot;

    /**
     * Declared as plain View, so bind accepts any view class that carries this id; code that needs
     * a subtype must cast it.
     */
    @NonNull
    public final View vAiEntranceAnim;

    private LayoutAiMessageEntranceIconBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAiEntrance,
            @NonNull TextView ivAiMsgRedDot,
            @NonNull View vAiEntranceAnim) {
        this.rootView = rootView;
        this.ivAiEntrance = ivAiEntrance;
        this.ivAiMsgRedDot = ivAiMsgRedDot;
        this.vAiEntranceAnim = vAiEntranceAnim;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAiMessageEntranceIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAiMessageEntranceIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params without attaching the root; attaching, if wanted,
        // happens on the next lines.
        View root = inflater.inflate(R.layout.layout_ai_message_entrance_icon, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAiMessageEntranceIconBinding bind(@NonNull View rootView) {
        int id;
        // Each id is written before its lookup, so the value left after a break identifies the
        // view that was absent.
        missingId: {
            id = R.id.iv_ai_entrance;
            ImageView ivAiEntrance = ViewBindings.findChildViewById(rootView, id);
            if (ivAiEntrance == null) {
                break missingId;
            }
            id = R.id.iv_ai_msg_red_dot;
            TextView ivAiMsgRedDot = ViewBindings.findChildViewById(rootView, id);
            if (ivAiMsgRedDot == null) {
                break missingId;
            }
            id = R.id.v_ai_entrance_anim;
            View vAiEntranceAnim = ViewBindings.findChildViewById(rootView, id);
            if (vAiEntranceAnim == null) {
                break missingId;
            }
            // Reached only after all three lookups return non-null; the root cast throws if the
            // layout's root is not a LinearLayout.
            return new LayoutAiMessageEntranceIconBinding((LinearLayout) rootView, ivAiEntrance, ivAiMsgRedDot, vAiEntranceAnim);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Turns the numeric id into its resource name so the message is readable, then throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
