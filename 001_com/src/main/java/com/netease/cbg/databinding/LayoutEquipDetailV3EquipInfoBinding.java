/*
 * Binds seventeen views of one inflated layout to final fields, one of them through a nested
 * binding for an included layout. The inflate overloads create the tree and pass its root to bind.
 * bind looks up each id in a fixed order and builds the nested binding as soon as the include's
 * root is found. It either returns a binding with every field set or throws an exception naming
 * the first missing id. Three fields are ViewStubs, so they hold the placeholders and not the
 * views a stub later inflates. The root must be a LinearLayout.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowLayout;

/**
 * View binding of layout/layout_equip_detail_v3_equip_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailV3EquipInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A ViewStub takes itself out of the hierarchy when it is inflated, so this reference stays on
     * the stub; the view it creates has to be taken from the value its inflate method returns.
     */
    @NonNull
    public final ViewStub equipInfoImgTag;

    @NonNull
    public final ViewStub includeEquipTags;

    @NonNull
    public final ViewStub includeEquipTags2;

    /**
     * Made by LayoutDhxyTeamTagBinding.bind on the view found under include_team_entrance, so its
     * own fields come from inside that subtree and not from this root directly.
     */
    @NonNull
    public final LayoutDhxyTeamTagBinding includeTeamEntrance;

    @NonNull
    public final ImageView ivEquipIcon;

    @NonNull
    public final ImageView ivEquipTypeIcon;

    @NonNull
    public final ImageView ivServerLevel;

    @NonNull
    public final ImageView ivTimeLock;

    @NonNull
    public final ImageView ivTimeServer;

    @NonNull
    public final LinearLayout layoutBaseInfo;

    @NonNull
    public final FlowLayout layoutEquipHighlights;

    @NonNull
    public final View subTitleDivider;

    @NonNull
    public final TextView tvDescSumupShort;

    @NonNull
    public final TextView tvEquipName;

    @NonNull
    public final TextView tvExtraDescSumupShort;

    @NonNull
    public final TextView tvServerName;

    @NonNull
    public final TextView tvSubTitle;

    /**
     * Private; bind is the only caller and passes only views it has already found.
     */
    private LayoutEquipDetailV3EquipInfoBinding(@NonNull LinearLayout rootView,
            @NonNull ViewStub equipInfoImgTag,
            @NonNull ViewStub includeEquipTags,
            @NonNull ViewStub includeEquipTags2,
            @NonNull LayoutDhxyTeamTagBinding includeTeamEntrance,
            @NonNull ImageView ivEquipIcon,
            @NonNull ImageView ivEquipTypeIcon,
            @NonNull ImageView ivServerLevel,
            @NonNull ImageView ivTimeLock,
            @NonNull ImageView ivTimeServer,
            @NonNull LinearLayout layoutBaseInfo,
            @NonNull FlowLayout layoutEquipHighlights,
            @NonNull View subTitleDivider,
            @NonNull TextView tvDescSumupShort,
            @NonNull TextView tvEquipName,
            @NonNull TextView tvExtraDescSumupShort,
            @NonNull TextView tvServerName,
            @NonNull TextView tvSubTitle) {
        this.rootView = rootView;
        this.equipInfoImgTag = equipInfoImgTag;
        this.includeEquipTags = includeEquipTags;
        this.includeEquipTags2 = includeEquipTags2;
        this.includeTeamEntrance = includeTeamEntrance;
        this.ivEquipIcon = ivEquipIcon;
        this.ivEquipTypeIcon = ivEquipTypeIcon;
        this.ivServerLevel = ivServerLevel;
        this.ivTimeLock = ivTimeLock;
        this.ivTimeServer = ivTimeServer;
        this.layoutBaseInfo = layoutBaseInfo;
        this.layoutEquipHighlights = layoutEquipHighlights;
        this.subTitleDivider = subTitleDivider;
        this.tvDescSumupShort = tvDescSumupShort;
        this.tvEquipName = tvEquipName;
        this.tvExtraDescSumupShort = tvExtraDescSumupShort;
        this.tvServerName = tvServerName;
        this.tvSubTitle = tvSubTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailV3EquipInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no container layout params; the caller must attach getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailV3EquipInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving parent but always false lets the inflater build layout params for parent's type
        // while leaving attachment to the next step.
        View root = inflater.inflate(R.layout.layout_equip_detail_v3_equip_info, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEquipDetailV3EquipInfoBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path still sees the id of the lookup
        // that failed.
        int id;
        // Each lookup assigns id first and breaks on null, skipping the return; the first absent
        // id in this order is the one reported.
        missingId: {
            id = R.id.equip_info_img_tag;
            // The stub must still be in the tree: after a stub has been inflated it is no longer
            // in the hierarchy, so bind on such a tree cannot return the stub under this id.
            ViewStub equipInfoImgTag = ViewBindings.findChildViewById(rootView, id);
            if (equipInfoImgTag == null) {
                break missingId;
            }
            id = R.id.include_equip_tags;
            ViewStub includeEquipTags = ViewBindings.findChildViewById(rootView, id);
            if (includeEquipTags == null) {
                break missingId;
            }
            id = R.id.include_equip_tags2;
            ViewStub includeEquipTags2 = ViewBindings.findChildViewById(rootView, id);
            if (includeEquipTags2 == null) {
                break missingId;
            }
            id = R.id.include_team_entrance;
            // The include's root is found as a plain View first; only when it exists is it handed
            // to the nested bind.
            View includeTeamEntranceRoot = ViewBindings.findChildViewById(rootView, id);
            if (includeTeamEntranceRoot == null) {
                break missingId;
            }
            // Any exception the nested bind throws passes straight out of this method, so the
            // later lookups, starting with iv_equip_icon, are then never tried.
            LayoutDhxyTeamTagBinding includeTeamEntrance = LayoutDhxyTeamTagBinding.bind(includeTeamEntranceRoot);
            id = R.id.iv_equip_icon;
            ImageView ivEquipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipIcon == null) {
                break missingId;
            }
            id = R.id.iv_equip_type_icon;
            ImageView ivEquipTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipTypeIcon == null) {
                break missingId;
            }
            id = R.id.iv_server_level;
            ImageView ivServerLevel = ViewBindings.findChildViewById(rootView, id);
            if (ivServerLevel == null) {
                break missingId;
            }
            id = R.id.iv_time_lock;
            ImageView ivTimeLock = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeLock == null) {
                break missingId;
            }
            id = R.id.iv_time_server;
            ImageView ivTimeServer = ViewBindings.findChildViewById(rootView, id);
            if (ivTimeServer == null) {
                break missingId;
            }
            id = R.id.layout_base_info;
            LinearLayout layoutBaseInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutBaseInfo == null) {
                break missingId;
            }
            id = R.id.layout_equip_highlights;
            // Lookup is by id alone; a view under layout_equip_highlights that is not a FlowLayout
            // fails on assignment with ClassCastException.
            FlowLayout layoutEquipHighlights = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipHighlights == null) {
                break missingId;
            }
            id = R.id.sub_title_divider;
            View subTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (subTitleDivider == null) {
                break missingId;
            }
            id = R.id.tv_desc_sumup_short;
            TextView tvDescSumupShort = ViewBindings.findChildViewById(rootView, id);
            if (tvDescSumupShort == null) {
                break missingId;
            }
            id = R.id.tv_equip_name;
            TextView tvEquipName = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipName == null) {
                break missingId;
            }
            id = R.id.tv_extra_desc_sumup_short;
            TextView tvExtraDescSumupShort = ViewBindings.findChildViewById(rootView, id);
            if (tvExtraDescSumupShort == null) {
                break missingId;
            }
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
            // Reached only after all sixteen lookups and the nested bind succeed; the root cast
            // throws ClassCastException if the root is not a LinearLayout.
            return new LayoutEquipDetailV3EquipInfoBinding((LinearLayout) rootView, equipInfoImgTag, includeEquipTags, includeEquipTags2, includeTeamEntrance, ivEquipIcon, ivEquipTypeIcon, ivServerLevel, ivTimeLock, ivTimeServer, layoutBaseInfo, layoutEquipHighlights, subTitleDivider, tvDescSumupShort, tvEquipName, tvExtraDescSumupShort, tvServerName, tvSubTitle);
        }
        // The first missing id becomes its full resource name, in package:type/entry form, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means no caller ever holds a binding with a null field or an unbound
        // nested binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
