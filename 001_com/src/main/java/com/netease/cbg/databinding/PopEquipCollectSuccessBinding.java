/*
 * Binds the pop_equip_collect_success tree and keeps eighteen of its views in public final fields:
 * five Buttons, three TextViews, a PriceTextView, an ImageView, a FlowLayout, three LinearLayouts,
 * a FrameLayout and three views held as plain View. inflate builds the tree and hands its root to
 * bind. bind looks each id up beneath that root in a fixed order and either returns a binding with
 * every field set or throws on the first id not found. Each instance only holds references into
 * the tree it was built from.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/pop_equip_collect_success.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class PopEquipCollectSuccessBinding implements ViewBinding {
    /**
     * The root is private and reached through getRoot, which returns it as LinearLayout; it is the
     * same view that bind was called with.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    /**
     * Declared as TextView, not Button, so only TextView members are reachable through this field.
     */
    @NonNull
    public final TextView btnCollect;

    @NonNull
    public final Button btnOpenPush;

    @NonNull
    public final Button btnPriceRemind;

    @NonNull
    public final Button btnSetMemo;

    @NonNull
    public final Button btnUpdate;

    @NonNull
    public final LinearLayout collectSuccessTips;

    @NonNull
    public final LinearLayout container;

    /**
     * Kept as plain View, as are pushItemBtnIgnore and vTitleDivider, so any view class carrying
     * the id satisfies bind, and callers must cast to use anything past View's own methods.
     */
    @NonNull
    public final View itemPushItem;

    @NonNull
    public final ImageView ivImg;

    /**
     * FlowLayout and PriceTextView come from the cbgbase widget package; findChildViewById is
     * generic, so a view of another class with the right id fails with ClassCastException at
     * assignment rather than with the missing-view error.
     */
    @NonNull
    public final FlowLayout layoutHighlights;

    @NonNull
    public final LinearLayout layoutRecommendContainer;

    @NonNull
    public final View pushItemBtnIgnore;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final PriceTextView tvPrice;

    @NonNull
    public final TextView tvTypeTitle;

    @NonNull
    public final View vTitleDivider;

    @NonNull
    public final FrameLayout wechatGuideContainer;

    /**
     * Private so that every instance comes from bind after all lookups succeeded; the arguments
     * are stored as given, with no further checks.
     */
    private PopEquipCollectSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull TextView btnCollect,
            @NonNull Button btnOpenPush,
            @NonNull Button btnPriceRemind,
            @NonNull Button btnSetMemo,
            @NonNull Button btnUpdate,
            @NonNull LinearLayout collectSuccessTips,
            @NonNull LinearLayout container,
            @NonNull View itemPushItem,
            @NonNull ImageView ivImg,
            @NonNull FlowLayout layoutHighlights,
            @NonNull LinearLayout layoutRecommendContainer,
            @NonNull View pushItemBtnIgnore,
            @NonNull TextView tvDesc,
            @NonNull PriceTextView tvPrice,
            @NonNull TextView tvTypeTitle,
            @NonNull View vTitleDivider,
            @NonNull FrameLayout wechatGuideContainer) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnCollect = btnCollect;
        this.btnOpenPush = btnOpenPush;
        this.btnPriceRemind = btnPriceRemind;
        this.btnSetMemo = btnSetMemo;
        this.btnUpdate = btnUpdate;
        this.collectSuccessTips = collectSuccessTips;
        this.container = container;
        this.itemPushItem = itemPushItem;
        this.ivImg = ivImg;
        this.layoutHighlights = layoutHighlights;
        this.layoutRecommendContainer = layoutRecommendContainer;
        this.pushItemBtnIgnore = pushItemBtnIgnore;
        this.tvDesc = tvDesc;
        this.tvPrice = tvPrice;
        this.tvTypeTitle = tvTypeTitle;
        this.vTitleDivider = vTitleDivider;
        this.wechatGuideContainer = wechatGuideContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopEquipCollectSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout root's own layout_* attributes get no
        // LayoutParams and the caller must supply them when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopEquipCollectSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated against parent with attach set to false so the root takes LayoutParams from it;
        // the root is added below instead, and that add needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.pop_equip_collect_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated root, not on parent, so its lookups stay inside this layout
        // even after the root was added to parent.
        return bind(root);
    }

    @NonNull
    public static PopEquipCollectSuccessBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this labeled block leaves it on the
        // first view that came back null; with eighteen lookups in this order, only the earliest
        // missing id is reported.
        missingId: {
            id = R.id.btn_close;
            // ViewBindings.findChildViewById searches the children of rootView and their subtrees,
            // so the root's own id never matches any of these lookups.
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_collect;
            TextView btnCollect = ViewBindings.findChildViewById(rootView, id);
            if (btnCollect == null) {
                break missingId;
            }
            id = R.id.btn_open_push;
            Button btnOpenPush = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenPush == null) {
                break missingId;
            }
            id = R.id.btn_price_remind;
            Button btnPriceRemind = ViewBindings.findChildViewById(rootView, id);
            if (btnPriceRemind == null) {
                break missingId;
            }
            id = R.id.btn_set_memo;
            Button btnSetMemo = ViewBindings.findChildViewById(rootView, id);
            if (btnSetMemo == null) {
                break missingId;
            }
            id = R.id.btn_update;
            Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdate == null) {
                break missingId;
            }
            id = R.id.collect_success_tips;
            LinearLayout collectSuccessTips = ViewBindings.findChildViewById(rootView, id);
            if (collectSuccessTips == null) {
                break missingId;
            }
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.item_push_item;
            View itemPushItem = ViewBindings.findChildViewById(rootView, id);
            if (itemPushItem == null) {
                break missingId;
            }
            id = R.id.iv_img;
            ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
            if (ivImg == null) {
                break missingId;
            }
            id = R.id.layout_highlights;
            FlowLayout layoutHighlights = ViewBindings.findChildViewById(rootView, id);
            if (layoutHighlights == null) {
                break missingId;
            }
            id = R.id.layout_recommend_container;
            LinearLayout layoutRecommendContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecommendContainer == null) {
                break missingId;
            }
            id = R.id.push_item_btn_ignore;
            View pushItemBtnIgnore = ViewBindings.findChildViewById(rootView, id);
            if (pushItemBtnIgnore == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_price;
            PriceTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_type_title;
            TextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeTitle == null) {
                break missingId;
            }
            id = R.id.v_title_divider;
            View vTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (vTitleDivider == null) {
                break missingId;
            }
            id = R.id.wechat_guide_container;
            FrameLayout wechatGuideContainer = ViewBindings.findChildViewById(rootView, id);
            if (wechatGuideContainer == null) {
                break missingId;
            }
            // The cast to LinearLayout happens only after all eighteen lookups passed, so a tree
            // with every id present but a root of another class fails here with ClassCastException
            // instead of the missing-view message.
            return new PopEquipCollectSuccessBinding((LinearLayout) rootView, btnClose, btnCollect, btnOpenPush, btnPriceRemind, btnSetMemo, btnUpdate, collectSuccessTips, container, itemPushItem, ivImg, layoutHighlights, layoutRecommendContainer, pushItemBtnIgnore, tvDesc, tvPrice, tvTypeTitle, vTitleDivider, wechatGuideContainer);
        }
        // getResourceName renders the id as package:type/name; for a tree lacking only iv_img, the
        // first nine lookups pass and the message ends in id/iv_img.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
