/*
 * Binds the bottom extra part of the invitation dialog to its agreement TextView. inflate builds
 * the views from the layout, and bind looks up agreement_text and stores it with the LinearLayout
 * root. If the lookup fails, bind throws a NullPointerException whose message names
 * agreement_text.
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
 * View binding of layout/dialog_password_free_pay_final_pay_invitation_bottom_extra.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPasswordFreePayFinalPayInvitationBottomExtraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView agreementText;

    private DialogPasswordFreePayFinalPayInvitationBottomExtraBinding(@NonNull LinearLayout rootView,
            @NonNull TextView agreementText) {
        this.rootView = rootView;
        this.agreementText = agreementText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationBottomExtraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationBottomExtraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false always returns this layout's root. Adding it to parent
        // happens afterwards and only when attachToParent is true, so a null parent is only
        // acceptable with false.
        View root = inflater.inflate(R.layout.dialog_password_free_pay_final_pay_invitation_bottom_extra, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationBottomExtraBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.agreement_text;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }
            // Construction happens only after the lookup succeeded, so both fields are non-null.
            // The root must be a LinearLayout or the cast throws ClassCastException.
            return new DialogPasswordFreePayFinalPayInvitationBottomExtraBinding((LinearLayout) rootView, agreementText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
