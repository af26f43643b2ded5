/*
 * Turns the equip_list_item_publish_idel layout into a typed holder of its four id'd views. Both
 * inflate overloads end in bind, which alone creates instances: it looks each required id up in a
 * fixed order and either builds the binding or throws. Any instance that exists therefore has
 * every field set, and none of them change afterwards.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/equip_list_item_publish_idel.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class EquipListItemPublishIdelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSimiPrice;

    @NonNull
    public final LinearLayout layoutEquipItemContainer;

    @NonNull
    public final LinearLayout layoutSimiPrice;

    @NonNull
    public final TextView tvSimiPrice;

    /**
     * Private so that only bind, after all four lookups succeed, can supply these references.
     */
    private EquipListItemPublishIdelBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSimiPrice,
            @NonNull LinearLayout layoutEquipItemContainer,
            @NonNull LinearLayout layoutSimiPrice,
            @NonNull TextView tvSimiPrice) {
        this.rootView = rootView;
        this.btnSimiPrice = btnSimiPrice;
        this.layoutEquipItemContainer = layoutEquipItemContainer;
        this.layoutSimiPrice = layoutSimiPrice;
        this.tvSimiPrice = tvSimiPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EquipListItemPublishIdelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EquipListItemPublishIdelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can compute layout params. Attaching is done
        // separately so bind always sees the layout's own root. With attachToParent true and a
        // null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.equip_list_item_publish_idel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EquipListItemPublishIdelBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a miss it still holds the id that failed.
        int id;
        missingId: {
            id = R.id.btn_simi_price;
            Button btnSimiPrice = ViewBindings.findChildViewById(rootView, id);
            if (btnSimiPrice == null) {
                break missingId;
            }
            id = R.id.layout_equip_item_container;
            LinearLayout layoutEquipItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipItemContainer == null) {
                break missingId;
            }
            id = R.id.layout_simi_price;
            LinearLayout layoutSimiPrice = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimiPrice == null) {
                break missingId;
            }
            id = R.id.tv_simi_price;
            TextView tvSimiPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSimiPrice == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new EquipListItemPublishIdelBinding((LinearLayout) rootView, btnSimiPrice, layoutEquipItemContainer, layoutSimiPrice, tvSimiPrice);
        }
        // Example: if btn_simi_price is found but layout_equip_item_container is not, id still
        // holds the latter, and its full resource name ends up in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
