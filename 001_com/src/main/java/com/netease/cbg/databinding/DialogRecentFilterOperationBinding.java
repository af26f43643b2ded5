/*
 * Binds the views of the recent-filter operation dialog layout to typed fields, so callers can
 * reach its three buttons, two dividers and the view with id dialog without their own lookups.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated root to bind directly. bind looks up every id in a fixed order
 * and builds the object only when all six are present. The first missing id aborts with a
 * NullPointerException that names it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_recent_filter_operation.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogRecentFilterOperationBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, which returns it already typed as
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnCreateSubscribe;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final View cancelDivider;

    @NonNull
    public final View createSubscribeDivider;

    @NonNull
    public final View dialog;

    /**
     * Private, so instances come only from bind, after every child lookup has returned a non-null
     * view.
     */
    private DialogRecentFilterOperationBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnCancel,
            @NonNull Button btnCreateSubscribe,
            @NonNull Button btnDelete,
            @NonNull View cancelDivider,
            @NonNull View createSubscribeDivider,
            @NonNull View dialog) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnCreateSubscribe = btnCreateSubscribe;
        this.btnDelete = btnDelete;
        this.cancelDivider = cancelDivider;
        this.createSubscribeDivider = createSubscribeDivider;
        this.dialog = dialog;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRecentFilterOperationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // parent and the caller must place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRecentFilterOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater and attaches by hand afterwards, so bind receives
        // this layout's own root rather than the parent; passing parent still lets the inflater
        // build layout params for it. When attachToParent is true, parent must be non-null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_recent_filter_operation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRecentFilterOperationBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below. id is
        // set before each lookup, so after a break it still holds the id that was not found.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btn_create_subscribe;
            Button btnCreateSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateSubscribe == null) {
                break missingId;
            }
            id = R.id.btn_delete;
            Button btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.cancel_divider;
            View cancelDivider = ViewBindings.findChildViewById(rootView, id);
            if (cancelDivider == null) {
                break missingId;
            }
            id = R.id.create_subscribe_divider;
            View createSubscribeDivider = ViewBindings.findChildViewById(rootView, id);
            if (createSubscribeDivider == null) {
                break missingId;
            }
            id = R.id.dialog;
            View dialog = ViewBindings.findChildViewById(rootView, id);
            if (dialog == null) {
                break missingId;
            }
            // Reached only when all six lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new DialogRecentFilterOperationBinding((LinearLayout) rootView, btnCancel, btnCreateSubscribe, btnDelete, cancelDivider, createSubscribeDivider, dialog);
        }
        // Example: if btn_cancel and btn_create_subscribe are found but btn_delete is not, id is
        // R.id.btn_delete here and the message ends with its resource name, in the
        // package:id/btn_delete form. Lookups after the failing one never run, so only the first
        // missing id is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
