/*
 * Binds the finish dialog of the invitation flow to its message TextView. inflate creates the
 * views, and bind finds message_text under the root and stores it beside the LinearLayout root.
 * bind can also wrap a view tree inflated elsewhere, as long as its root is a LinearLayout holding
 * that id.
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
 * View binding of layout/dialog_password_free_pay_final_pay_invitation_finish.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPasswordFreePayFinalPayInvitationFinishBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    private DialogPasswordFreePayFinalPayInvitationFinishBinding(@NonNull LinearLayout rootView,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced off so the returned view is the layout root passed to bind, not parent.
        View root = inflater.inflate(R.layout.dialog_password_free_pay_final_pay_invitation_finish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationFinishBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the search so the exit below can still name it.
        missingId: {
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            return new DialogPasswordFreePayFinalPayInvitationFinishBinding((LinearLayout) rootView, messageText);
        }
        // Reached only through the break, with id still R.id.message_text. Its resource name, of
        // the form package:id/message_text, is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
