/*
 * Binds the title-edit dialog layout's clear button and its et_title view, which is typed as a
 * TextView. Both inflate methods finish in bind, which requires both ids under the root and throws
 * a NullPointerException naming the first one absent.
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
 * View binding of layout/dialog_title_edit.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogTitleEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClear;

    /**
     * Declared as TextView, so only TextView members are reachable on it without a cast.
     */
    @NonNull
    public final TextView etTitle;

    private DialogTitleEditBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClear,
            @NonNull TextView etTitle) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.etTitle = etTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTitleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching happens after inflation rather than in the inflater, so bind gets this
        // layout's root. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_title_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTitleEditBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run btn_clear first, then et_title, so a missing btn_clear is reported even if
        // et_title is also absent.
        missingId: {
            id = R.id.btn_clear;
            Button btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }
            id = R.id.et_title;
            TextView etTitle = ViewBindings.findChildViewById(rootView, id);
            if (etTitle == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if the supplied root is not a LinearLayout.
            return new DialogTitleEditBinding((LinearLayout) rootView, btnClear, etTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
