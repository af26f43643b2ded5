/*
 * Binds the text_item tree, a LinearLayout root holding a plain View, an inner LinearLayout and a
 * TextView, each in a final field. inflate builds the layout and passes the root to bind. bind
 * returns a binding only when all three ids are found beneath that root, and otherwise throws
 * naming the first one missing.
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
 * View binding of layout/text_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class TextItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held as plain View, so any view class carrying this id passes bind; callers cast for
     * anything beyond View's methods.
     */
    @NonNull
    public final View aiTag;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final TextView txtText;

    private TextItemBinding(@NonNull LinearLayout rootView,
            @NonNull View aiTag,
            @NonNull LinearLayout layoutContainer,
            @NonNull TextView txtText) {
        this.rootView = rootView;
        this.aiTag = aiTag;
        this.layoutContainer = layoutContainer;
        this.txtText = txtText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach false, parent only lends LayoutParams to the root; the addView below is the
        // sole attach step and needs parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        int id;
        // A break here leaves id on the first null lookup; if ai_tag is present but
        // layout_container is not, the message ends in id/layout_container, and txt_text is never
        // searched.
        missingId: {
            id = R.id.ai_tag;
            View aiTag = ViewBindings.findChildViewById(rootView, id);
            if (aiTag == null) {
                break missingId;
            }
            id = R.id.layout_container;
            LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            id = R.id.txt_text;
            TextView txtText = ViewBindings.findChildViewById(rootView, id);
            if (txtText == null) {
                break missingId;
            }
            return new TextItemBinding((LinearLayout) rootView, aiTag, layoutContainer, txtText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
