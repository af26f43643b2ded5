/*
 * Gives typed access to the tip dialog layout. inflate builds the view tree, and bind pulls out
 * the background view and the text view by id and stores them with the LinearLayout root. Lookups
 * run tip_background then tip_text, and the first that comes back null aborts binding with a
 * NullPointerException naming that id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_fair_show_desc_tip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogFairShowDescTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View tipBackground;

    @NonNull
    public final TextView tipText;

    private DialogFairShowDescTipBinding(@NonNull LinearLayout rootView,
            @NonNull View tipBackground,
            @NonNull TextView tipText) {
        this.rootView = rootView;
        this.tipBackground = tipBackground;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFairShowDescTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFairShowDescTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // inflate is told not to attach so it returns the layout root itself. When attachToParent
        // is true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_fair_show_desc_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFairShowDescTipBinding bind(@NonNull View rootView) {
        int id;
        // If tip_background is found but tip_text is not, the break leaves id at R.id.tip_text,
        // and getResourceName turns it into a name of the form package:id/tip_text for the
        // message.
        missingId: {
            id = R.id.tip_background;
            View tipBackground = ViewBindings.findChildViewById(rootView, id);
            if (tipBackground == null) {
                break missingId;
            }
            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }
            return new DialogFairShowDescTipBinding((LinearLayout) rootView, tipBackground, tipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
