/*
 * Gives typed access to the image and the two quality texts of the
 * item_yjwujian_equip_detail_quality layout. Either inflate overload inflates the layout and
 * delegates to bind, which checks iv, tv_quality and tv_quality_name one after another. Only when
 * all three exist does it return a binding; otherwise it throws, naming the first absent id.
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
 * View binding of layout/item_yjwujian_equip_detail_quality.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemYjwujianEquipDetailQualityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final TextView tvQuality;

    @NonNull
    public final TextView tvQualityName;

    private ItemYjwujianEquipDetailQualityBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iv,
            @NonNull TextView tvQuality,
            @NonNull TextView tvQualityName) {
        this.rootView = rootView;
        this.iv = iv;
        this.tvQuality = tvQuality;
        this.tvQualityName = tvQualityName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemYjwujianEquipDetailQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemYjwujianEquipDetailQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent lends its LayoutParams to the inflated root but is not attached here; addView
        // below does that, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.item_yjwujian_equip_detail_quality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemYjwujianEquipDetailQualityBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so the value left on exit is the id whose view was
        // missing.
        int id;
        // The checks stop at the first missing view. For example, if iv is found but tv_quality is
        // not, tv_quality_name is never searched for, and the error names tv_quality.
        missingId: {
            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }
            id = R.id.tv_quality;
            TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
            if (tvQuality == null) {
                break missingId;
            }
            id = R.id.tv_quality_name;
            TextView tvQualityName = ViewBindings.findChildViewById(rootView, id);
            if (tvQualityName == null) {
                break missingId;
            }
            // This is reached only after all three lookups succeed. A root that is not a
            // LinearLayout fails here with ClassCastException.
            return new ItemYjwujianEquipDetailQualityBinding((LinearLayout) rootView, iv, tvQuality, tvQualityName);
        }
        // The resource name gives a readable package:type/entry form of the integer id for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
