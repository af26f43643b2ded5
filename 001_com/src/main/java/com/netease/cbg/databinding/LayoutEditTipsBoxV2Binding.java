/*
 * Binds the second edit-tips box layout: a LinearLayout root holding a submit button, an entry
 * view and two FlowLayout containers for selected and unselected tags. Both inflate overloads
 * create the tree and call bind. bind requires the four ids in a fixed order and fails on the
 * first one that is missing. The private constructor then stores the views and fixes them for the
 * life of the binding.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowLayout;

/**
 * View binding of layout/layout_edit_tips_box_v2.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEditTipsBoxV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSubmit;

    /**
     * Declared as plain View, so the lookup accepts any view class under this id. Callers that
     * need a subclass must cast it themselves.
     */
    @NonNull
    public final View h5Entry;

    @NonNull
    public final FlowLayout layoutDiyTagSelectedContainer;

    @NonNull
    public final FlowLayout layoutDiyTagUnselectedContainer;

    private LayoutEditTipsBoxV2Binding(@NonNull LinearLayout rootView,
            @NonNull Button btnSubmit,
            @NonNull View h5Entry,
            @NonNull FlowLayout layoutDiyTagSelectedContainer,
            @NonNull FlowLayout layoutDiyTagUnselectedContainer) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.h5Entry = h5Entry;
        this.layoutDiyTagSelectedContainer = layoutDiyTagSelectedContainer;
        this.layoutDiyTagUnselectedContainer = layoutDiyTagUnselectedContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditTipsBoxV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEditTipsBoxV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached with the parent used only for layout params, then attaches by hand
        // if asked. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_edit_tips_box_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEditTipsBoxV2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }
            id = R.id.h5_entry;
            // With the target type View this cast cannot fail, so the only way to fail for
            // h5_entry is a missing id.
            View h5Entry = ViewBindings.findChildViewById(rootView, id);
            if (h5Entry == null) {
                break missingId;
            }
            id = R.id.layout_diy_tag_selected_container;
            // The selected and unselected containers share the FlowLayout type, so only their ids
            // keep them apart. The two lookups and the constructor arguments must stay paired.
            FlowLayout layoutDiyTagSelectedContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutDiyTagSelectedContainer == null) {
                break missingId;
            }
            id = R.id.layout_diy_tag_unselected_container;
            FlowLayout layoutDiyTagUnselectedContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutDiyTagUnselectedContainer == null) {
                break missingId;
            }
            return new LayoutEditTipsBoxV2Binding((LinearLayout) rootView, btnSubmit, h5Entry, layoutDiyTagSelectedContainer, layoutDiyTagUnselectedContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the missing id as a full resource name, not a number. A layout without
        // btn_submit fails at the first check, and the other three ids are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
