/*
 * Binds the item_need_change_price_equip layout: a LinearLayout root with two Buttons, an
 * equip_container LinearLayout and a TextView. The inflate overloads pass the new root to bind,
 * which finds each child by id in the order change_price_button, close_button, equip_container,
 * impression_text, and either returns a binding holding all five views or throws a
 * NullPointerException naming the first id not found.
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
 * View binding of layout/item_need_change_price_equip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemNeedChangePriceEquipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button changePriceButton;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final LinearLayout equipContainer;

    @NonNull
    public final TextView impressionText;

    private ItemNeedChangePriceEquipBinding(@NonNull LinearLayout rootView,
            @NonNull Button changePriceButton,
            @NonNull Button closeButton,
            @NonNull LinearLayout equipContainer,
            @NonNull TextView impressionText) {
        this.rootView = rootView;
        this.changePriceButton = changePriceButton;
        this.closeButton = closeButton;
        this.equipContainer = equipContainer;
        this.impressionText = impressionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNeedChangePriceEquipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNeedChangePriceEquipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so a given parent lends only its layout params; attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_need_change_price_equip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNeedChangePriceEquipBinding bind(@NonNull View rootView) {
        // Carries the id of the current lookup out of the block, so the error names the exact
        // missing view.
        int id;
        missingId: {
            id = R.id.change_price_button;
            // findChildViewById is generic, so the assignment casts its result; a view of another
            // class under this id throws ClassCastException rather than being reported missing.
            Button changePriceButton = ViewBindings.findChildViewById(rootView, id);
            if (changePriceButton == null) {
                break missingId;
            }
            id = R.id.close_button;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.equip_container;
            LinearLayout equipContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipContainer == null) {
                break missingId;
            }
            id = R.id.impression_text;
            TextView impressionText = ViewBindings.findChildViewById(rootView, id);
            if (impressionText == null) {
                break missingId;
            }
            return new ItemNeedChangePriceEquipBinding((LinearLayout) rootView, changePriceButton, closeButton, equipContainer, impressionText);
        }
        // Reached only via break; if close_button is absent, id still holds R.id.close_button and
        // getResourceName turns it into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
