/*
 * Binds one menu-list row layout. inflate builds the row, and bind looks up its selector image,
 * label text and divider view by id, then keeps them with the LinearLayout root. The three lookups
 * run in that order and stop at the first missing id, so a binding object only exists when all
 * three views are present. Callers can either inflate a fresh row or call bind on a row view they
 * already hold.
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
 * View binding of layout/dialog_menu_list_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogMenuListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivDialogMenuListItemSelector;

    @NonNull
    public final TextView tvDialogMenuListItemLabel;

    @NonNull
    public final View vMenuDivider;

    private DialogMenuListItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivDialogMenuListItemSelector,
            @NonNull TextView tvDialogMenuListItemLabel,
            @NonNull View vMenuDivider) {
        this.rootView = rootView;
        this.ivDialogMenuListItemSelector = ivDialogMenuListItemSelector;
        this.tvDialogMenuListItemLabel = tvDialogMenuListItemLabel;
        this.vMenuDivider = vMenuDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMenuListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached returns the row root rather than parent, which bind requires. Pass
        // attachToParent true only with a non-null parent.
        View root = inflater.inflate(R.layout.dialog_menu_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMenuListItemBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets every failed lookup share one exit. id is reassigned before each
        // search so the exit knows which one failed: a missing v_menu_divider after the other two
        // succeed yields a message naming v_menu_divider.
        missingId: {
            id = R.id.iv_dialog_menu_list_item_selector;
            ImageView ivDialogMenuListItemSelector = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogMenuListItemSelector == null) {
                break missingId;
            }
            id = R.id.tv_dialog_menu_list_item_label;
            TextView tvDialogMenuListItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogMenuListItemLabel == null) {
                break missingId;
            }
            id = R.id.v_menu_divider;
            View vMenuDivider = ViewBindings.findChildViewById(rootView, id);
            if (vMenuDivider == null) {
                break missingId;
            }
            // Each view is stored as found and the root is cast to LinearLayout. A root of another
            // class fails here with ClassCastException.
            return new DialogMenuListItemBinding((LinearLayout) rootView, ivDialogMenuListItemSelector, tvDialogMenuListItemLabel, vMenuDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
