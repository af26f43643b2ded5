/*
 * Binds the single text view of a small layout whose root is a LinearLayout. inflate builds the
 * tree, and bind either finds tv_desc under the root or throws an exception naming that id.
 * LayoutEquipInfoHeaderExtraBinding uses the same bind on an included copy of this layout.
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
 * View binding of layout/layout_equip_info_header_desc.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipInfoHeaderDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDesc;

    /**
     * Private; bind is the only caller.
     */
    private LayoutEquipInfoHeaderDescBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipInfoHeaderDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipInfoHeaderDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout params; attaching is done next, and a null parent with
        // attachToParent true makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.layout_equip_info_header_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipInfoHeaderDescBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, a break here always leaves id on tv_desc, so the message can only name
        // that view.
        missingId: {
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the root, or an included copy of it, is
            // not a LinearLayout.
            return new LayoutEquipInfoHeaderDescBinding((LinearLayout) rootView, tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
