/*
 * Gives typed access to the dialog_bargain_share layout: two image views and three text views,
 * held in final fields after a single lookup. The inflate overloads build the view tree and pass
 * its root to bind. bind is the only place that creates an instance, and it fails fast on the
 * first required view it does not find.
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
 * View binding of layout/dialog_bargain_share.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogBargainShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final ImageView ivQrCodeShown;

    @NonNull
    public final TextView layoutDefaultDesc;

    @NonNull
    public final TextView layoutDesc;

    @NonNull
    public final TextView tvDesc;

    /**
     * Takes views that were already found; bind makes sure none is null before calling.
     */
    private DialogBargainShareBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivQrCode,
            @NonNull ImageView ivQrCodeShown,
            @NonNull TextView layoutDefaultDesc,
            @NonNull TextView layoutDesc,
            @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.ivQrCode = ivQrCode;
        this.ivQrCodeShown = ivQrCodeShown;
        this.layoutDefaultDesc = layoutDefaultDesc;
        this.layoutDesc = layoutDesc;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBargainShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes are not applied until it is
        // added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBargainShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is forced to false so the returned view is the layout root; attaching, when
        // asked, happens on the next lines.
        View root = inflater.inflate(R.layout.dialog_bargain_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBargainShareBinding bind(@NonNull View rootView) {
        // Set before each lookup, so it still holds the failing id when a break leaves the block.
        int id;
        missingId: {
            id = R.id.iv_qr_code;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }
            // If iv_qr_code_shown is missing, the search stops here and the error names it,
            // leaving the three text views unchecked.
            id = R.id.iv_qr_code_shown;
            ImageView ivQrCodeShown = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCodeShown == null) {
                break missingId;
            }
            id = R.id.layout_default_desc;
            TextView layoutDefaultDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutDefaultDesc == null) {
                break missingId;
            }
            id = R.id.layout_desc;
            TextView layoutDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutDesc == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded; the root is cast, so it must be a
            // LinearLayout.
            return new DialogBargainShareBinding((LinearLayout) rootView, ivQrCode, ivQrCodeShown, layoutDefaultDesc, layoutDesc, tvDesc);
        }
        // The resource name replaces the raw integer in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
