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
 * View binding of layout/fragment_no_price_equip_detail.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentNoPriceEquipDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout equipDescContainer;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutEquipHeader;

    private FragmentNoPriceEquipDetailBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout equipDescContainer,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutEquipHeader) {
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
            LinearLayout equipDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipDescContainer == null) {
                break missingId;
            }
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_equip_header;
            LinearLayout layoutEquipHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipHeader == null) {
                break missingId;
            }
            return new FragmentNoPriceEquipDetailBinding((LinearLayout) rootView, equipDescContainer, layoutContent, layoutEquipHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
