/*
 * Wraps the dialog_bind_card_guide layout in an object that holds its three buttons and one text
 * view. Callers either inflate through one of the inflate overloads or pass an existing root to
 * bind. Both routes reach bind, which returns a full binding or throws.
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
 * View binding of layout/dialog_bind_card_guide.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogBindCardGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBind;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnLater;

    @NonNull
    public final TextView tvFee;

    /**
     * Called only from bind, with four non-null views.
     */
    private DialogBindCardGuideBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnBind,
            @NonNull Button btnClose,
            @NonNull Button btnLater,
            @NonNull TextView tvFee) {
        this.rootView = rootView;
        this.btnBind = btnBind;
        this.btnClose = btnClose;
        this.btnLater = btnLater;
        this.tvFee = tvFee;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBindCardGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBindCardGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params; the inflater never attaches, so bind
        // receives the inflated root itself.
        View root = inflater.inflate(R.layout.dialog_bind_card_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBindCardGuideBinding bind(@NonNull View rootView) {
        // Names the view last looked up; the throw below reports it when a lookup fails.
        int id;
        missingId: {
            id = R.id.btn_bind;
            Button btnBind = ViewBindings.findChildViewById(rootView, id);
            if (btnBind == null) {
                break missingId;
            }
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_later;
            Button btnLater = ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) {
                break missingId;
            }
            // Checked last, so a missing tv_fee is reported only when all three buttons were
            // found, e.g. as a name ending in id/tv_fee.
            id = R.id.tv_fee;
            TextView tvFee = ViewBindings.findChildViewById(rootView, id);
            if (tvFee == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogBindCardGuideBinding((LinearLayout) rootView, btnBind, btnClose, btnLater, tvFee);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException that carries the readable id name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
