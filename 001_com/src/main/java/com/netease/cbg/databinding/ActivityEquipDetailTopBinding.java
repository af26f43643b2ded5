/*
 * Gives typed access to the root LinearLayout and fifteen views of activity_equip_detail_top: two
 * Buttons, five LinearLayouts and eight TextViews. inflate builds the tree, and bind resolves all
 * fifteen by id in alphabetical order of the ids, throwing a NullPointerException that names the
 * first id missing. The constructor receives the views in that same order and stores each in a
 * final field, so the binding stays tied to the one tree it was built from. Several views come in
 * pairs whose names end in single and multiple, and each one is a separate required lookup.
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
 * View binding of layout/activity_equip_detail_top.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityEquipDetailTopBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout, which is why bind casts the root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSimilarTradeHistoryMultiple;

    @NonNull
    public final Button btnTradeHistoryMultiple;

    @NonNull
    public final LinearLayout containerAiAnalyse;

    @NonNull
    public final LinearLayout containerBelongRole;

    @NonNull
    public final LinearLayout layoutBelongRole;

    /**
     * Declared as a TextView: bind fetches layout_platform_desc with that type, so the view under
     * this id must be a TextView or the assignment throws ClassCastException.
     */
    @NonNull
    public final TextView layoutPlatformDesc;

    @NonNull
    public final LinearLayout layoutTradeHistoryMultiple;

    @NonNull
    public final LinearLayout layoutTradeHistorySingle;

    @NonNull
    public final TextView tvPlatformDesc;

    @NonNull
    public final TextView tvTradeHistoryBtnSingle;

    @NonNull
    public final TextView tvTradeHistoryDescSingle;

    @NonNull
    public final TextView tvTradeHistoryTitleMultiple;

    @NonNull
    public final TextView tvTradeHistoryTitleSingle;

    @NonNull
    public final TextView tvVideoTaskCouponLabelMultiple;

    @NonNull
    public final TextView tvVideoTaskCouponSingle;

    /**
     * Private. bind calls it only after all fifteen lookups succeed, with the arguments in lookup
     * order.
     */
    private ActivityEquipDetailTopBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSimilarTradeHistoryMultiple,
            @NonNull Button btnTradeHistoryMultiple,
            @NonNull LinearLayout containerAiAnalyse,
            @NonNull LinearLayout containerBelongRole,
            @NonNull LinearLayout layoutBelongRole,
            @NonNull TextView layoutPlatformDesc,
            @NonNull LinearLayout layoutTradeHistoryMultiple,
            @NonNull LinearLayout layoutTradeHistorySingle,
            @NonNull TextView tvPlatformDesc,
            @NonNull TextView tvTradeHistoryBtnSingle,
            @NonNull TextView tvTradeHistoryDescSingle,
            @NonNull TextView tvTradeHistoryTitleMultiple,
            @NonNull TextView tvTradeHistoryTitleSingle,
            @NonNull TextView tvVideoTaskCouponLabelMultiple,
            @NonNull TextView tvVideoTaskCouponSingle) {
        this.rootView = rootView;
        this.btnSimilarTradeHistoryMultiple = btnSimilarTradeHistoryMultiple;
        this.btnTradeHistoryMultiple = btnTradeHistoryMultiple;
        this.containerAiAnalyse = containerAiAnalyse;
        this.containerBelongRole = containerBelongRole;
        this.layoutBelongRole = layoutBelongRole;
        this.layoutPlatformDesc = layoutPlatformDesc;
        this.layoutTradeHistoryMultiple = layoutTradeHistoryMultiple;
        this.layoutTradeHistorySingle = layoutTradeHistorySingle;
        this.tvPlatformDesc = tvPlatformDesc;
        this.tvTradeHistoryBtnSingle = tvTradeHistoryBtnSingle;
        this.tvTradeHistoryDescSingle = tvTradeHistoryDescSingle;
        this.tvTradeHistoryTitleMultiple = tvTradeHistoryTitleMultiple;
        this.tvTradeHistoryTitleSingle = tvTradeHistoryTitleSingle;
        this.tvVideoTaskCouponLabelMultiple = tvVideoTaskCouponLabelMultiple;
        this.tvVideoTaskCouponSingle = tvVideoTaskCouponSingle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEquipDetailTopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEquipDetailTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is false so the inflater returns the layout root itself. With true it would
        // return the parent, which bind would then treat as the root.
        View root = inflater.inflate(R.layout.activity_equip_detail_top, parent, false);
        // A true flag requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEquipDetailTopBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so after a break id holds the failed id. Example:
        // if both layout_trade_history_single and tv_platform_desc are missing,
        // layout_trade_history_single comes first in the order, the break happens there, and only
        // it is named.
        missingId: {
            id = R.id.btn_similar_trade_history_multiple;
            // findChildViewById searches only below rootView. A match of another class fails this
            // assignment with ClassCastException instead of reaching the null check.
            Button btnSimilarTradeHistoryMultiple = ViewBindings.findChildViewById(rootView, id);
            if (btnSimilarTradeHistoryMultiple == null) {
                break missingId;
            }
            id = R.id.btn_trade_history_multiple;
            Button btnTradeHistoryMultiple = ViewBindings.findChildViewById(rootView, id);
            if (btnTradeHistoryMultiple == null) {
                break missingId;
            }
            id = R.id.container_ai_analyse;
            LinearLayout containerAiAnalyse = ViewBindings.findChildViewById(rootView, id);
            if (containerAiAnalyse == null) {
                break missingId;
            }
            id = R.id.container_belong_role;
            LinearLayout containerBelongRole = ViewBindings.findChildViewById(rootView, id);
            if (containerBelongRole == null) {
                break missingId;
            }
            id = R.id.layout_belong_role;
            LinearLayout layoutBelongRole = ViewBindings.findChildViewById(rootView, id);
            if (layoutBelongRole == null) {
                break missingId;
            }
            id = R.id.layout_platform_desc;
            TextView layoutPlatformDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlatformDesc == null) {
                break missingId;
            }
            id = R.id.layout_trade_history_multiple;
            // The trade history views come as single and multiple sets, and bind requires every
            // one of them, so a layout lacking either set cannot be bound.
            LinearLayout layoutTradeHistoryMultiple = ViewBindings.findChildViewById(rootView, id);
            if (layoutTradeHistoryMultiple == null) {
                break missingId;
            }
            id = R.id.layout_trade_history_single;
            LinearLayout layoutTradeHistorySingle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTradeHistorySingle == null) {
                break missingId;
            }
            id = R.id.tv_platform_desc;
            TextView tvPlatformDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPlatformDesc == null) {
                break missingId;
            }
            id = R.id.tv_trade_history_btn_single;
            TextView tvTradeHistoryBtnSingle = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeHistoryBtnSingle == null) {
                break missingId;
            }
            id = R.id.tv_trade_history_desc_single;
            TextView tvTradeHistoryDescSingle = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeHistoryDescSingle == null) {
                break missingId;
            }
            id = R.id.tv_trade_history_title_multiple;
            // tv_trade_history_title_multiple sorts before tv_trade_history_title_single, so if
            // both are missing the multiple one is reported.
            TextView tvTradeHistoryTitleMultiple = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeHistoryTitleMultiple == null) {
                break missingId;
            }
            id = R.id.tv_trade_history_title_single;
            TextView tvTradeHistoryTitleSingle = ViewBindings.findChildViewById(rootView, id);
            if (tvTradeHistoryTitleSingle == null) {
                break missingId;
            }
            id = R.id.tv_video_task_coupon_label_multiple;
            TextView tvVideoTaskCouponLabelMultiple = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTaskCouponLabelMultiple == null) {
                break missingId;
            }
            id = R.id.tv_video_task_coupon_single;
            // This is the last lookup: reaching the constructor call means all fifteen ids were
            // found.
            TextView tvVideoTaskCouponSingle = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTaskCouponSingle == null) {
                break missingId;
            }
            // The root must be a LinearLayout. Another class throws ClassCastException here, after
            // every child lookup has passed.
            return new ActivityEquipDetailTopBinding((LinearLayout) rootView, btnSimilarTradeHistoryMultiple, btnTradeHistoryMultiple, containerAiAnalyse, containerBelongRole, layoutBelongRole, layoutPlatformDesc, layoutTradeHistoryMultiple, layoutTradeHistorySingle, tvPlatformDesc, tvTradeHistoryBtnSingle, tvTradeHistoryDescSingle, tvTradeHistoryTitleMultiple, tvTradeHistoryTitleSingle, tvVideoTaskCouponLabelMultiple, tvVideoTaskCouponSingle);
        }
        // getResourceName yields package:id/entry, so the message ends with, for example,
        // id/tv_video_task_coupon_single.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
