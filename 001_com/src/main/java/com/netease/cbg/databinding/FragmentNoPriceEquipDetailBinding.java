/*
 * Binds the fragment_no_price_equip_detail layout: a FrameLayout, a LinearLayout, and an included
 * header bound through LayoutIdleEquipDetailHeaderBinding. bind finds the three views in order,
 * then builds the nested header binding from the header view before constructing this one. A
 * missing id ends in a NullPointerException that names it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_no_price_equip_detail.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentNoPriceEquipDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A FrameLayout container exposed as it is; nothing here adds to it.
     */
    @NonNull
    public final FrameLayout equipDescContainer;

    @NonNull
    public final LinearLayout layoutContent;

    /**
     * Holds a nested binding rather than a view. bind creates it from the view found under
     * layout_equip_header.
     */
    @NonNull
    public final LayoutIdleEquipDetailHeaderBinding layoutEquipHeader;

    private FragmentNoPriceEquipDetailBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout equipDescContainer,
            @NonNull LinearLayout layoutContent,
            @NonNull LayoutIdleEquipDetailHeaderBinding layoutEquipHeader) {
        this.rootView = rootView;
        this.equipDescContainer = equipDescContainer;
        this.layoutContent = layoutContent;
        this.layoutEquipHeader = layoutEquipHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoPriceEquipDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNoPriceEquipDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, then attached by hand when asked. A null parent with attachToParent
        // true throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_no_price_equip_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoPriceEquipDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.equip_desc_container;
            FrameLayout equipDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipDescContainer == null) {
                break missingId;
            }
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_equip_header;
            // Looked up as a plain View, since only the nested binding needs its concrete type.
            View layoutEquipHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipHeader == null) {
                break missingId;
            }
            // Runs only after the header view was found. Any exception from this nested bind
            // propagates unchanged, since no handler surrounds it.
            LayoutIdleEquipDetailHeaderBinding binding_layoutEquipHeader = LayoutIdleEquipDetailHeaderBinding.bind(layoutEquipHeader);
            return new FragmentNoPriceEquipDetailBinding((LinearLayout) rootView, equipDescContainer, layoutContent, binding_layoutEquipHeader);
        }
        // Reached only from a break, so id names whichever of the three lookups came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
