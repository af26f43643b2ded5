/*
 * Binds an account-list layout, exposing its channel logo ImageView, its account info LinearLayout
 * and its channel name TextView alongside the LinearLayout root. Inflation always ends in bind,
 * which checks the three ids in turn and builds the object only if none is absent. Nothing is
 * shared between instances; each holds only the views of the tree it was bound to.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_steam_epic_third_login_account_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutSteamEpicThirdLoginAccountListBinding implements ViewBinding {
    /**
     * Obtained by casting bind's argument, so it is exactly the view that inflate produced or that
     * the caller passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivChannelLogo;

    /**
     * Found by searching inside each child of the root, so it may sit at any depth. It must be a
     * LinearLayout, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout llAccountInfo;

    @NonNull
    public final TextView tvChannelName;

    /**
     * Private so that only bind, after its null checks, can create instances; every argument is
     * therefore non-null.
     */
    private LayoutSteamEpicThirdLoginAccountListBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivChannelLogo,
            @NonNull LinearLayout llAccountInfo,
            @NonNull TextView tvChannelName) {
        this.rootView = rootView;
        this.ivChannelLogo = ivChannelLogo;
        this.llAccountInfo = llAccountInfo;
        this.tvChannelName = tvChannelName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSteamEpicThirdLoginAccountListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSteamEpicThirdLoginAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false returns this layout's root rather than parent, which bind expects. parent
        // only lends layout params to the root.
        View root = inflater.inflate(R.layout.layout_steam_epic_third_login_account_list, parent, false);
        // A true attachToParent requires a non-null parent, because addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSteamEpicThirdLoginAccountListBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id precedes its search, so breaking out leaves id at the first view
        // not found.
        missingId: {
            // For example, if iv_channel_logo is present but ll_account_info is not, the second
            // check breaks with id = R.id.ll_account_info, and tv_channel_name is never searched.
            id = R.id.iv_channel_logo;
            ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivChannelLogo == null) {
                break missingId;
            }
            id = R.id.ll_account_info;
            LinearLayout llAccountInfo = ViewBindings.findChildViewById(rootView, id);
            if (llAccountInfo == null) {
                break missingId;
            }
            id = R.id.tv_channel_name;
            TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelName == null) {
                break missingId;
            }
            // Runs only when all three children were found. rootView must be a LinearLayout for
            // this cast to succeed.
            return new LayoutSteamEpicThirdLoginAccountListBinding((LinearLayout) rootView, ivChannelLogo, llAccountInfo, tvChannelName);
        }
        // Produces a package-qualified name, such as pkg:id/tv_channel_name, so the
        // NullPointerException message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
