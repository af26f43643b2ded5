/*
 * Turns the dialog_pre_authorized_pay_tips layout into a typed handle that exposes its
 * LinearLayout root and the ll_tips_container LinearLayout inside it. Both inflate overloads end
 * in bind, which looks the child up and throws a NullPointerException naming the id when it is
 * absent, so any binding that is returned holds non-null views.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_pre_authorized_pay_tips.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPreAuthorizedPayTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTipsContainer;

    private DialogPreAuthorizedPayTipsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llTipsContainer) {
        this.rootView = rootView;
        this.llTipsContainer = llTipsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPreAuthorizedPayTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPreAuthorizedPayTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends layout params to the root here. Attachment is done by hand below,
        // so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_pre_authorized_pay_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPreAuthorizedPayTipsBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out while id still holds the missing view's id,
        // which the code after the block turns into the message.
        missingId: {
            id = R.id.ll_tips_container;
            LinearLayout llTipsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTipsContainer == null) {
                break missingId;
            }
            return new DialogPreAuthorizedPayTipsBinding((LinearLayout) rootView, llTipsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
