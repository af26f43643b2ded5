/*
 * Builds and holds a typed handle on the menu-list dialog layout. inflate turns the layout into
 * views and passes its root to bind, which finds the one required child, a RoundLinearLayout, and
 * keeps it next to the root. Binding fails fast with a NullPointerException naming the missing id
 * rather than returning a partly filled object.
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
import com.netease.cbg.widget.RoundLinearLayout;

/**
 * View binding of layout/dialog_cbg_menu_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogCbgMenuListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundLinearLayout cardMenuList;

    private DialogCbgMenuListBinding(@NonNull LinearLayout rootView,
            @NonNull RoundLinearLayout cardMenuList) {
        this.rootView = rootView;
        this.cardMenuList = cardMenuList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCbgMenuListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCbgMenuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater give the root layout
        // params from parent and still return the layout's own root, which bind needs. Attaching
        // then happens by hand, so attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.dialog_cbg_menu_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCbgMenuListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_menu_list;
            RoundLinearLayout cardMenuList = ViewBindings.findChildViewById(rootView, id);
            if (cardMenuList == null) {
                break missingId;
            }
            // The cast requires the layout root to be a LinearLayout or a subclass.
            return new DialogCbgMenuListBinding((LinearLayout) rootView, cardMenuList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
