/*
 * Builds a typed handle on the dialog_authorize_login layout: two buttons, three image views and
 * two text views, looked up once and stored in final fields. Inflation and binding form one path,
 * since each inflate overload finishes by passing the inflated root to bind. bind either returns a
 * complete binding or throws, so callers never see a partly filled one.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_authorize_login.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogAuthorizeLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAuthorizeLogin;

    @NonNull
    public final Button btnOtherLogin;

    @NonNull
    public final ImageView ivAppIcon;

    @NonNull
    public final ImageView ivAuthApp;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvDescription;

    /**
     * Only bind calls this, and only after all seven views were found.
     */
    private DialogAuthorizeLoginBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnAuthorizeLogin,
            @NonNull Button btnOtherLogin,
            @NonNull ImageView ivAppIcon,
            @NonNull ImageView ivAuthApp,
            @NonNull ImageView ivClose,
            @NonNull TextView tvAppName,
            @NonNull TextView tvDescription) {
        this.rootView = rootView;
        this.btnAuthorizeLogin = btnAuthorizeLogin;
        this.btnOtherLogin = btnOtherLogin;
        this.ivAppIcon = ivAppIcon;
        this.ivAuthApp = ivAuthApp;
        this.ivClose = ivClose;
        this.tvAppName = tvAppName;
        this.tvDescription = tvDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAuthorizeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating into a null parent without attaching; the caller is free to add the
        // result wherever it wants.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAuthorizeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater's return value as the new root. Asking it to attach
        // would return the parent instead, which bind could not use.
        View root = inflater.inflate(R.layout.dialog_authorize_login, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAuthorizeLoginBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error after the block can name it.
        int id;
        missingId: {
            // Each lookup that returns null breaks out at once. For example, a missing iv_auth_app
            // leaves id at R.id.iv_auth_app and skips iv_close, tv_app_name and tv_description.
            id = R.id.btn_authorize_login;
            // The generic result is cast to Button on assignment, so a view of another class with
            // this id throws ClassCastException.
            Button btnAuthorizeLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnAuthorizeLogin == null) {
                break missingId;
            }
            id = R.id.btn_other_login;
            Button btnOtherLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnOtherLogin == null) {
                break missingId;
            }
            id = R.id.iv_app_icon;
            ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAppIcon == null) {
                break missingId;
            }
            id = R.id.iv_auth_app;
            ImageView ivAuthApp = ViewBindings.findChildViewById(rootView, id);
            if (ivAuthApp == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.tv_app_name;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }
            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }
            // The root must be a LinearLayout or the cast throws.
            return new DialogAuthorizeLoginBinding((LinearLayout) rootView, btnAuthorizeLogin, btnOtherLogin, ivAppIcon, ivAuthApp, ivClose, tvAppName, tvDescription);
        }
        // Turns the numeric id into its resource name for the message, e.g. one ending in
        // id/iv_auth_app.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
