/*
 * Binds the role-list-item layout's fifteen id'd views, including buttons, icons, layouts and text
 * views, into final fields. Both inflate overloads create the tree and hand its root to bind. bind
 * resolves each id below the root in a fixed order and builds the binding only when all are
 * present; the first id not found stops the lookups and is named in the exception. getRoot gives
 * back the LinearLayout root for adding to a parent or list.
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
 * View binding of layout/xyq_role_list_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class XyqRoleListItemBinding implements ViewBinding {
    /**
     * The tree's root, exposed only via getRoot and cast to LinearLayout in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnNoRoleLogin;

    @NonNull
    public final ImageView imageviewIcon;

    /**
     * Typed as plain View rather than ImageView, so the layout may put any view class at
     * imageview_icon_check.
     */
    @NonNull
    public final View imageviewIconCheck;

    @NonNull
    public final ImageView ivRoleIcon;

    /**
     * layoutChangeServer, layoutNoRole, layoutReloadView and layoutRolesContainer are all
     * descendants of rootView and must all exist in this single layout, or bind fails.
     */
    @NonNull
    public final LinearLayout layoutChangeServer;

    @NonNull
    public final LinearLayout layoutNoRole;

    @NonNull
    public final LinearLayout layoutReloadView;

    @NonNull
    public final LinearLayout layoutRolesContainer;

    @NonNull
    public final TextView tvChangeServerFlag;

    @NonNull
    public final TextView tvGrade;

    /**
     * tvNickname and txtNickName are separate fields bound to separate ids, tv_nickname and
     * txt_nick_name.
     */
    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvServerInfo;

    @NonNull
    public final TextView tvServerName;

    @NonNull
    public final TextView txtNickName;

    @NonNull
    public final TextView txtRoleid;

    /**
     * Private: instances come only from bind, after every lookup succeeded.
     */
    private XyqRoleListItemBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnNoRoleLogin,
            @NonNull ImageView imageviewIcon,
            @NonNull View imageviewIconCheck,
            @NonNull ImageView ivRoleIcon,
            @NonNull LinearLayout layoutChangeServer,
            @NonNull LinearLayout layoutNoRole,
            @NonNull LinearLayout layoutReloadView,
            @NonNull LinearLayout layoutRolesContainer,
            @NonNull TextView tvChangeServerFlag,
            @NonNull TextView tvGrade,
            @NonNull TextView tvNickname,
            @NonNull TextView tvServerInfo,
            @NonNull TextView tvServerName,
            @NonNull TextView txtNickName,
            @NonNull TextView txtRoleid) {
        this.rootView = rootView;
        this.btnNoRoleLogin = btnNoRoleLogin;
        this.imageviewIcon = imageviewIcon;
        this.imageviewIconCheck = imageviewIconCheck;
        this.ivRoleIcon = ivRoleIcon;
        this.layoutChangeServer = layoutChangeServer;
        this.layoutNoRole = layoutNoRole;
        this.layoutReloadView = layoutReloadView;
        this.layoutRolesContainer = layoutRolesContainer;
        this.tvChangeServerFlag = tvChangeServerFlag;
        this.tvGrade = tvGrade;
        this.tvNickname = tvNickname;
        this.tvServerInfo = tvServerInfo;
        this.tvServerName = tvServerName;
        this.txtNickName = txtNickName;
        this.txtRoleid = txtRoleid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XyqRoleListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes have no LayoutParams yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XyqRoleListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false, so the layout's own root is returned and bound. When attachToParent
        // is true, the root is added to parent by hand, which then must be non-null.
        View root = inflater.inflate(R.layout.xyq_role_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XyqRoleListItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a break leaves it holding the id that was missing.
        int id;
        // Any null lookup jumps past the return to the throw below.
        missingId: {
            id = R.id.btn_no_role_login;
            // The typed lookup is an unchecked cast, so a view of another class at this id throws
            // ClassCastException on assignment rather than returning null.
            Button btnNoRoleLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnNoRoleLogin == null) {
                break missingId;
            }
            // Searches below rootView only; if rootView is not a ViewGroup, every lookup returns
            // null and the first id, btn_no_role_login, is reported.
            id = R.id.imageview_icon;
            ImageView imageviewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageviewIcon == null) {
                break missingId;
            }
            id = R.id.imageview_icon_check;
            View imageviewIconCheck = ViewBindings.findChildViewById(rootView, id);
            if (imageviewIconCheck == null) {
                break missingId;
            }
            id = R.id.iv_role_icon;
            ImageView ivRoleIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRoleIcon == null) {
                break missingId;
            }
            id = R.id.layout_change_server;
            LinearLayout layoutChangeServer = ViewBindings.findChildViewById(rootView, id);
            if (layoutChangeServer == null) {
                break missingId;
            }
            id = R.id.layout_no_role;
            LinearLayout layoutNoRole = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoRole == null) {
                break missingId;
            }
            id = R.id.layout_reload_view;
            LinearLayout layoutReloadView = ViewBindings.findChildViewById(rootView, id);
            if (layoutReloadView == null) {
                break missingId;
            }
            id = R.id.layout_roles_container;
            LinearLayout layoutRolesContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRolesContainer == null) {
                break missingId;
            }
            id = R.id.tv_change_server_flag;
            TextView tvChangeServerFlag = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeServerFlag == null) {
                break missingId;
            }
            id = R.id.tv_grade;
            TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvGrade == null) {
                break missingId;
            }
            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }
            id = R.id.tv_server_info;
            TextView tvServerInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvServerInfo == null) {
                break missingId;
            }
            id = R.id.tv_server_name;
            TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
            if (tvServerName == null) {
                break missingId;
            }
            id = R.id.txt_nick_name;
            TextView txtNickName = ViewBindings.findChildViewById(rootView, id);
            if (txtNickName == null) {
                break missingId;
            }
            id = R.id.txt_roleid;
            TextView txtRoleid = ViewBindings.findChildViewById(rootView, id);
            if (txtRoleid == null) {
                break missingId;
            }
            // Cast of the root: a root that is not a LinearLayout throws ClassCastException here,
            // after all lookups have passed.
            return new XyqRoleListItemBinding((LinearLayout) rootView, btnNoRoleLogin, imageviewIcon, imageviewIconCheck, ivRoleIcon, layoutChangeServer, layoutNoRole, layoutReloadView, layoutRolesContainer, tvChangeServerFlag, tvGrade, tvNickname, tvServerInfo, tvServerName, txtNickName, txtRoleid);
        }
        // Turns the failing id into its "<package>:id/<name>" form. For example, if txt_roleid is
        // absent, the message ends in "id/txt_roleid".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
