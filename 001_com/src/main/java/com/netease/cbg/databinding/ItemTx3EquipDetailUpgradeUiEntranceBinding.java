/*
 * Resolves the image view, the RoundFrameLayout and the text view of the
 * item_tx3_equip_detail_upgrade_ui_entrance layout under its LinearLayout root. inflate builds the
 * tree and bind looks each id up in turn. A binding exists only when all three were found, and any
 * missing id makes bind throw with that id's name.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.netease.cbgbase.widget.RoundFrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_tx3_equip_detail_upgrade_ui_entrance.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemTx3EquipDetailUpgradeUiEntranceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Typed as RoundFrameLayout, so the layout_background view must be that class or a subclass,
     * or its assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RoundFrameLayout layoutBackground;

    @NonNull
    public final TextView tvName;

    private ItemTx3EquipDetailUpgradeUiEntranceBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull RoundFrameLayout layoutBackground,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.layoutBackground = layoutBackground;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTx3EquipDetailUpgradeUiEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTx3EquipDetailUpgradeUiEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent here supplies layout parameters only; attaching is done, if at all, by
        // the addView call below.
        View root = inflater.inflate(R.layout.item_tx3_equip_detail_upgrade_ui_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTx3EquipDetailUpgradeUiEntranceBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is iv_icon, layout_background, tv_name; id always holds the id being looked
        // up, so after a break it names the first view that came back null.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.layout_background;
            RoundFrameLayout layoutBackground = ViewBindings.findChildViewById(rootView, id);
            if (layoutBackground == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            // All three children exist here, and the root cast is the last check.
            return new ItemTx3EquipDetailUpgradeUiEntranceBinding((LinearLayout) rootView, ivIcon, layoutBackground, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
