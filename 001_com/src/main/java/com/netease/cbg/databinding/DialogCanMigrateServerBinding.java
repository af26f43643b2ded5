/*
 * Binds the dialog_can_migrate_server layout and holds a button, an image view, a LinearLayout, a
 * RecyclerView and four text views in final fields. The inflate overloads hand the new root to
 * bind, and bind can also be called on a root inflated elsewhere. bind tries the eight ids in a
 * fixed order and stops at the first one it cannot find, throwing with its name. A returned
 * binding therefore always has all eight views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_can_migrate_server.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogCanMigrateServerBinding implements ViewBinding {
    /**
     * Returned by getRoot and typed LinearLayout, so bind requires a LinearLayout root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final ImageView ivEquipIcon;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final RecyclerView rvServerList;

    @NonNull
    public final TextView tvEquipName;

    @NonNull
    public final TextView tvServerListTitle;

    @NonNull
    public final TextView tvServerName;

    @NonNull
    public final TextView tvSubTitle;

    /**
     * Only bind calls this, after all eight lookups returned non-null.
     */
    private DialogCanMigrateServerBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull ImageView ivEquipIcon,
            @NonNull LinearLayout layoutEmpty,
            @NonNull RecyclerView rvServerList,
            @NonNull TextView tvEquipName,
            @NonNull TextView tvServerListTitle,
            @NonNull TextView tvServerName,
            @NonNull TextView tvSubTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.ivEquipIcon = ivEquipIcon;
        this.layoutEmpty = layoutEmpty;
        this.rvServerList = rvServerList;
        this.tvEquipName = tvEquipName;
        this.tvServerListTitle = tvServerListTitle;
        this.tvServerName = tvServerName;
        this.tvSubTitle = tvSubTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCanMigrateServerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes are not turned into layout params
        // yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCanMigrateServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout root; when asked,
        // addView does the attaching next.
        View root = inflater.inflate(R.layout.dialog_can_migrate_server, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCanMigrateServerBinding bind(@NonNull View rootView) {
        // Holds the id in progress; after a break it is the missing one reported below.
        int id;
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.iv_equip_icon;
            ImageView ivEquipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipIcon == null) {
                break missingId;
            }
            id = R.id.layout_empty;
            // layout_empty must be a LinearLayout; the generic lookup is cast on assignment and
            // throws ClassCastException for any other class.
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.rv_server_list;
            // Cast to RecyclerView the same way, so the view with this id must be one.
            RecyclerView rvServerList = ViewBindings.findChildViewById(rootView, id);
            if (rvServerList == null) {
                break missingId;
            }
            id = R.id.tv_equip_name;
            TextView tvEquipName = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipName == null) {
                break missingId;
            }
            id = R.id.tv_server_list_title;
            TextView tvServerListTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvServerListTitle == null) {
                break missingId;
            }
            // For example, if tv_server_name is missing, the six ids before it were found, id
            // stays R.id.tv_server_name, and tv_sub_title is not tried.
            id = R.id.tv_server_name;
            TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
            if (tvServerName == null) {
                break missingId;
            }
            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }
            // The root cast requires a LinearLayout.
            return new DialogCanMigrateServerBinding((LinearLayout) rootView, btnClose, ivEquipIcon, layoutEmpty, rvServerList, tvEquipName, tvServerListTitle, tvServerName, tvSubTitle);
        }
        // Converts the id to its resource name, such as one ending in id/tv_server_name, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view surfaces as a NullPointerException even though nothing was
        // dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
