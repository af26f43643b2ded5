/*
 * Binds the extra detail layout, whose two id'd children are included layouts. bind finds each
 * included root by id and at once wraps it with that layout's own binding, so the result exposes
 * nested bindings rather than raw views. Only the three-argument inflate exists here, and it feeds
 * bind in the same way as the other bindings.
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
 * View binding of layout/layout_equip_detail_extra.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class (an include gives the included layout's binding).
 */
public final class LayoutEquipDetailExtraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutEquipDetailHeaderTipBinding layoutEquipDetailHeaderTip;

    @NonNull
    public final LayoutEquipDetailAdditionalDescBinding layoutEquipDetailAdditionalDesc;

    private LayoutEquipDetailExtraBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutEquipDetailHeaderTipBinding layoutEquipDetailHeaderTip,
            @NonNull LayoutEquipDetailAdditionalDescBinding layoutEquipDetailAdditionalDesc) {
        this.rootView = rootView;
        this.layoutEquipDetailHeaderTip = layoutEquipDetailHeaderTip;
        this.layoutEquipDetailAdditionalDesc = layoutEquipDetailAdditionalDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailExtraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_equip_detail_extra, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipDetailExtraBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The header tip comes first: its nested bind runs, and can throw for its own missing
            // ids, before the additional description root is even looked up.
            id = R.id.layout_equip_detail_header_tip;
            View layoutEquipDetailHeaderTipRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipDetailHeaderTipRoot == null) {
                break missingId;
            }
            // LayoutEquipDetailHeaderTipBinding.bind expects a LinearLayout that holds
            // close_button and tip_text; any other view found under this id makes that call throw.
            LayoutEquipDetailHeaderTipBinding layoutEquipDetailHeaderTip = LayoutEquipDetailHeaderTipBinding.bind(layoutEquipDetailHeaderTipRoot);
            id = R.id.layout_equip_detail_additional_desc;
            View layoutEquipDetailAdditionalDescRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipDetailAdditionalDescRoot == null) {
                break missingId;
            }
            LayoutEquipDetailAdditionalDescBinding layoutEquipDetailAdditionalDesc = LayoutEquipDetailAdditionalDescBinding.bind(layoutEquipDetailAdditionalDescRoot);
            // Both nested bindings exist by this point, so the returned binding never holds a null
            // child binding.
            return new LayoutEquipDetailExtraBinding((LinearLayout) rootView, layoutEquipDetailHeaderTip, layoutEquipDetailAdditionalDesc);
        }
        // Only lookups made by this method reach here; exceptions thrown by the nested bind calls
        // propagate with their own messages.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
