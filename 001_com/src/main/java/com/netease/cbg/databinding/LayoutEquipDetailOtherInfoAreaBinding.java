/*
 * Looks up seven views of one inflated layout by id and keeps them in final fields. The inflate
 * overloads build the tree and pass its root to bind, and bind can also be called on a tree built
 * elsewhere. bind checks the ids one at a time in a fixed order. It either returns a binding with
 * every field set or throws an exception naming the first missing id. The root must be a
 * LinearLayout, since bind casts it.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_equip_detail_other_info_area.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailOtherInfoAreaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llMigrateArea;

    @NonNull
    public final LinearLayout llSellerInfo1;

    @NonNull
    public final LinearLayout llSellerInfo2;

    /**
     * Only the RecyclerView object is bound; no adapter or layout manager is set here, so the
     * caller must supply both before it can show items.
     */
    @NonNull
    public final RecyclerView tvCanMigrateServerList;

    @NonNull
    public final TextView tvEquipStatusDesc;

    @NonNull
    public final TextView tvMigrateListAction;

    @NonNull
    public final TextView tvSellerInfoAction;

    /**
     * Private; instances come only from bind, after every view has been found.
     */
    private LayoutEquipDetailOtherInfoAreaBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llMigrateArea,
            @NonNull LinearLayout llSellerInfo1,
            @NonNull LinearLayout llSellerInfo2,
            @NonNull RecyclerView tvCanMigrateServerList,
            @NonNull TextView tvEquipStatusDesc,
            @NonNull TextView tvMigrateListAction,
            @NonNull TextView tvSellerInfoAction) {
        this.rootView = rootView;
        this.llMigrateArea = llMigrateArea;
        this.llSellerInfo1 = llSellerInfo1;
        this.llSellerInfo2 = llSellerInfo2;
        this.tvCanMigrateServerList = tvCanMigrateServerList;
        this.tvEquipStatusDesc = tvEquipStatusDesc;
        this.tvMigrateListAction = tvMigrateListAction;
        this.tvSellerInfoAction = tvSellerInfoAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailOtherInfoAreaBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and carries no container-specific
        // layout params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailOtherInfoAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only to build fitting layout params; attaching is done in the next step
        // instead of by the inflater.
        View root = inflater.inflate(R.layout.layout_equip_detail_other_info_area, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipDetailOtherInfoAreaBinding bind(@NonNull View rootView) {
        // Kept in scope past the labeled block so the error path can report the id whose lookup
        // failed.
        int id;
        // A break skips the return below; with ll_seller_info1 absent, for example, the block
        // exits with id still set to ll_seller_info1, and that name is reported.
        missingId: {
            id = R.id.ll_migrate_area;
            LinearLayout llMigrateArea = ViewBindings.findChildViewById(rootView, id);
            if (llMigrateArea == null) {
                break missingId;
            }
            id = R.id.ll_seller_info1;
            LinearLayout llSellerInfo1 = ViewBindings.findChildViewById(rootView, id);
            if (llSellerInfo1 == null) {
                break missingId;
            }
            id = R.id.ll_seller_info2;
            LinearLayout llSellerInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (llSellerInfo2 == null) {
                break missingId;
            }
            id = R.id.tv_can_migrate_server_list;
            // Lookup is by id only, so a view under tv_can_migrate_server_list that is not a
            // RecyclerView fails on assignment with ClassCastException.
            RecyclerView tvCanMigrateServerList = ViewBindings.findChildViewById(rootView, id);
            if (tvCanMigrateServerList == null) {
                break missingId;
            }
            id = R.id.tv_equip_status_desc;
            TextView tvEquipStatusDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipStatusDesc == null) {
                break missingId;
            }
            id = R.id.tv_migrate_list_action;
            TextView tvMigrateListAction = ViewBindings.findChildViewById(rootView, id);
            if (tvMigrateListAction == null) {
                break missingId;
            }
            id = R.id.tv_seller_info_action;
            TextView tvSellerInfoAction = ViewBindings.findChildViewById(rootView, id);
            if (tvSellerInfoAction == null) {
                break missingId;
            }
            // Reached only after all seven lookups succeed; the root cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new LayoutEquipDetailOtherInfoAreaBinding((LinearLayout) rootView, llMigrateArea, llSellerInfo1, llSellerInfo2, tvCanMigrateServerList, tvEquipStatusDesc, tvMigrateListAction, tvSellerInfoAction);
        }
        // The resource name of the first missing id, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a complete binding or this exception, never a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
