/*
 * Binds the tips_splite_equip_price_changed tree, a LinearLayout root with one Button and one
 * TextView held in final fields. inflate builds the layout and passes its root to bind, which
 * looks up both ids beneath the root and throws if either is absent, so a built binding always has
 * both views.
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
 * View binding of layout/tips_splite_equip_price_changed.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class TipsSpliteEquipPriceChangedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAction;

    @NonNull
    public final TextView tvContent;

    private TipsSpliteEquipPriceChangedBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnAction,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsSpliteEquipPriceChangedBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_* attributes yield no LayoutParams, so a caller
        // adding this view later must set them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsSpliteEquipPriceChangedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.tips_splite_equip_price_changed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsSpliteEquipPriceChangedBinding bind(@NonNull View rootView) {
        int id;
        // id holds the lookup in progress; if btn_action is missing, the block exits at once and
        // tv_content is never searched, so only btn_action is named.
        missingId: {
            id = R.id.btn_action;
            Button btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            // The LinearLayout cast comes after both lookups succeed, so a root of another class
            // surfaces as ClassCastException, not as the missing-view message.
            return new TipsSpliteEquipPriceChangedBinding((LinearLayout) rootView, btnAction, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
