/*
 * Binds the item_rb_check_button layout, whose top view is itself a RadioButton with no child
 * views looked up, so the binding is just a typed holder for that root. inflate builds it and bind
 * wraps it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_rb_check_button.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemRbCheckButtonBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    private ItemRbCheckButtonBinding(@NonNull RadioButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRbCheckButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRbCheckButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached keeps the returned view the RadioButton itself; inflating attached
        // would return the parent instead.
        View root = inflater.inflate(R.layout.item_rb_check_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRbCheckButtonBinding bind(@NonNull View rootView) {
        // Guards against a null argument at run time, since @NonNull is only an annotation; a root
        // that is not a RadioButton fails the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemRbCheckButtonBinding((RadioButton) rootView);
    }
}
