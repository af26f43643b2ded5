/*
 * Binds the xyq_activity_chose_user_role tree, a LinearLayout root with a Button, an inner
 * LinearLayout and a TextView kept in final fields. inflate builds the layout and passes its root
 * to bind, which returns a binding with all three set or throws naming the first id it could not
 * find.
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
 * View binding of layout/xyq_activity_chose_user_role.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class XyqActivityChoseUserRoleBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; this is the view bind was given, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSelectArea;

    @NonNull
    public final LinearLayout layoutRoleList;

    @NonNull
    public final TextView tvAccountName;

    private XyqActivityChoseUserRoleBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSelectArea,
            @NonNull LinearLayout layoutRoleList,
            @NonNull TextView tvAccountName) {
        this.rootView = rootView;
        this.btnSelectArea = btnSelectArea;
        this.layoutRoleList = layoutRoleList;
        this.tvAccountName = tvAccountName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XyqActivityChoseUserRoleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater builds no LayoutParams from the root's layout_*
        // attributes; whoever adds the view must set them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XyqActivityChoseUserRoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is false, so parent only shapes the root's LayoutParams; the explicit addView
        // below is the one attach step and requires parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.xyq_activity_chose_user_role, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XyqActivityChoseUserRoleBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id on the first null lookup; a tree missing only tv_account_name passes
        // btn_select_area and layout_role_list and then reports id/tv_account_name.
        missingId: {
            id = R.id.btn_select_area;
            Button btnSelectArea = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectArea == null) {
                break missingId;
            }
            id = R.id.layout_role_list;
            LinearLayout layoutRoleList = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoleList == null) {
                break missingId;
            }
            id = R.id.tv_account_name;
            TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountName == null) {
                break missingId;
            }
            return new XyqActivityChoseUserRoleBinding((LinearLayout) rootView, btnSelectArea, layoutRoleList, tvAccountName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
