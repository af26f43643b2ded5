/*
 * Binds the invitation dialog layout, whose only required child is the banner ImageView. inflate
 * turns the layout into views, and bind finds banner under the root and keeps it with the
 * LinearLayout root. A layout without banner makes bind throw a NullPointerException naming that
 * id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_password_free_pay_final_pay_invitation.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPasswordFreePayFinalPayInvitationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView banner;

    private DialogPasswordFreePayFinalPayInvitationBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The two-argument form passes parent only for layout params. The one-argument inflate
        // passes null and false, so the root is neither given params by a parent nor attached.
        View root = inflater.inflate(R.layout.dialog_password_free_pay_final_pay_invitation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPasswordFreePayFinalPayInvitationBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup the block has a single break. id is set first so the exit message can
        // name banner when it is missing.
        missingId: {
            id = R.id.banner;
            ImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }
            return new DialogPasswordFreePayFinalPayInvitationBinding((LinearLayout) rootView, banner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
