/*
 * Gives typed access to the dialog_realname_auth layout, whose root is a RoundRectLayout holding
 * three Buttons under btn_bind, btn_close and btn_later and a TextView under tv_content. Both
 * inflate overloads end in bind, which resolves the four children in that order. bind builds the
 * binding only when all are found, and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;

/**
 * View binding of layout/dialog_realname_auth.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogRealnameAuthBinding implements ViewBinding {
    /**
     * A RoundRectLayout rather than a LinearLayout. getRoot returns that type as a narrower
     * override of the View return declared by ViewBinding.
     */
    @NonNull
    private final RoundRectLayout rootView;

    @NonNull
    public final Button btnBind;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnLater;

    @NonNull
    public final TextView tvContent;

    private DialogRealnameAuthBinding(@NonNull RoundRectLayout rootView,
            @NonNull Button btnBind,
            @NonNull Button btnClose,
            @NonNull Button btnLater,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.btnBind = btnBind;
        this.btnClose = btnClose;
        this.btnLater = btnLater;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public RoundRectLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRealnameAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes from the XML are dropped and the view is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRealnameAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_realname_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRealnameAuthBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: id is stored before each lookup, so a break leaves it naming the missing
        // view. With btn_close absent, for example, btn_later and tv_content are never looked up.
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
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            // The cast throws ClassCastException if bind is handed a root other than a
            // RoundRectLayout.
            return new DialogRealnameAuthBinding((RoundRectLayout) rootView, btnBind, btnClose, btnLater, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
