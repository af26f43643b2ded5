/*
 * Binds the promote-info dialog layout to a single required TextView. inflate creates the views
 * from the layout, and bind finds tv_promote_info under the root and stores both. With only one
 * lookup, bind either returns a full binding or throws a NullPointerException naming
 * tv_promote_info.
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
 * View binding of layout/dialog_layout_password_free_promote_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogLayoutPasswordFreePromoteInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPromoteInfo;

    private DialogLayoutPasswordFreePromoteInfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvPromoteInfo) {
        this.rootView = rootView;
        this.tvPromoteInfo = tvPromoteInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLayoutPasswordFreePromoteInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLayoutPasswordFreePromoteInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With parent null, as in the one-argument inflate, the root gets no layout params from a
        // parent and nothing is attached.
        View root = inflater.inflate(R.layout.dialog_layout_password_free_promote_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLayoutPasswordFreePromoteInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_promote_info;
            TextView tvPromoteInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoteInfo == null) {
                break missingId;
            }
            // Because of this cast, bind only accepts a root whose class is LinearLayout or a
            // subclass. Any other root throws ClassCastException even when the child was found.
            return new DialogLayoutPasswordFreePromoteInfoBinding((LinearLayout) rootView, tvPromoteInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
