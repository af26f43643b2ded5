/*
 * Binds the header tip layout: a LinearLayout root holding a Button and a TextView found by id.
 * inflate creates the tree and hands it to bind, which checks both ids in order and throws with
 * the name of the first one missing. LayoutEquipDetailExtraBinding calls bind on the root of its
 * included header tip.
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
 * View binding of layout/layout_equip_detail_header_tip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailHeaderTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView tipText;

    private LayoutEquipDetailHeaderTipBinding(@NonNull LinearLayout rootView,
            @NonNull Button closeButton,
            @NonNull TextView tipText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailHeaderTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailHeaderTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_equip_detail_header_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Both lookups search only below rootView; when close_button is missing, the message names it
     * even if tip_text is missing too.
     */
    @NonNull
    public static LayoutEquipDetailHeaderTipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.close_button;
            // Assignment casts the found view to Button, so a view under this id that is not a
            // Button throws ClassCastException.
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }
            // The LinearLayout cast means the root passed in must be this layout's LinearLayout
            // root, not one of its children.
            return new LayoutEquipDetailHeaderTipBinding((LinearLayout) rootView, closeButton, tipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
