/*
 * Holds typed references to the views of one list item layout, so callers reach each view through
 * a field instead of calling findViewById themselves. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or pass an already inflated root
 * straight to bind. bind looks up each required id beneath the root in a fixed order, stops at the
 * first one it cannot find and throws with that id's resource name. Otherwise it hands every
 * reference to the private constructor. After that the binding only stores the references, and
 * getRoot returns the same root that was given to bind.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;

/**
 * View binding of layout/list_item_home_equip_card_style.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ListItemHomeEquipCardStyleBinding implements ViewBinding {
    /**
     * The root passed to bind. It is kept private and handed out only through getRoot, and it is
     * the same object that bind stores in layoutHomeEquipCard.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like the other public fields, this is final and filled once by the constructor, and bind
     * reaches the constructor only after each required lookup has found its view.
     */
    @NonNull
    public final FlowLayout containerAllowance;

    @NonNull
    public final FrameLayout containerCustomEquipInfo;

    @NonNull
    public final TextView descSumupExtra;

    @NonNull
    public final View divider2;

    @NonNull
    public final ImageView ivBargain;

    @NonNull
    public final ImageView ivGameIcon;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivPlatform;

    @NonNull
    public final ImageView ivRightTopIcon;

    @NonNull
    public final ImageView ivSortArrow;

    /**
     * Declared as ExposureView, so the view under layout_custom_exposure_id must be that class or
     * a subclass; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ExposureView layoutCustomExposureId;

    @NonNull
    public final FlowLayout layoutDynamicTags;

    @NonNull
    public final LinearLayout layoutEquipInfo;

    @NonNull
    public final FlowLayout layoutEquipOtherAttrs;

    @NonNull
    public final LinearLayout layoutFeeDiscount;

    @NonNull
    public final FlowLayout layoutHighlights;

    /**
     * Not found by id: bind stores rootView itself here, so this field and getRoot refer to one
     * view.
     */
    @NonNull
    public final LinearLayout layoutHomeEquipCard;

    @NonNull
    public final LinearLayout layoutHomeEquipCardReal;

    @NonNull
    public final LinearLayout layoutLevelServerPlatform;

    @NonNull
    public final LinearLayout layoutPromotionInfo;

    @NonNull
    public final LinearLayout layoutRootContainer;

    @NonNull
    public final LinearLayout layoutSubDesc;

    /**
     * Declared as a TextView, so the view with id layout_txt_desc must be a TextView for bind to
     * succeed.
     */
    @NonNull
    public final TextView layoutTxtDesc;

    @NonNull
    public final ImageView markAlipay;

    @NonNull
    public final ImageView markMigrateLock;

    @NonNull
    public final ImageView markSellWhilePlay;

    @NonNull
    public final TextView tvActivityPriceTag;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvExposureRecommendDesc;

    @NonNull
    public final TextView tvFeeDiscount;

    @NonNull
    public final TextView tvGameName;

    @NonNull
    public final TextView tvGoodChoice;

    @NonNull
    public final TextView tvPassFairShow;

    @NonNull
    public final TextView tvPromotionPrice;

    @NonNull
    public final TextView tvPromotionPriceLabel;

    @NonNull
    public final TextView tvQuickBuy;

    @NonNull
    public final TextView tvRecoDesc;

    @NonNull
    public final TextView tvTipsFreeCharge;

    @NonNull
    public final TextView tvViewTotalCount;

    @NonNull
    public final TextView txtDesc;

    @NonNull
    public final TextView txtDivider;

    @NonNull
    public final TextView txtEquipName;

    /**
     * Both this field and txtPriceDesc are typed PriceTextView, and bind casts both lookup results
     * to that class.
     */
    @NonNull
    public final PriceTextView txtOriginPriceDesc;

    @NonNull
    public final PriceTextView txtPriceDesc;

    @NonNull
    public final TextView txtServerInfo;

    @NonNull
    public final TextView txtSubTitle;

    @NonNull
    public final View vHomeEquipIconBackground;

    @NonNull
    public final View viewBottomLine;

    /**
     * Private, so instances come only from bind. The parameters are positional and many share the
     * types TextView or ImageView, so the compiler cannot catch two arguments swapped in bind's
     * call; keep this list, the field order and that call in step.
     */
    private ListItemHomeEquipCardStyleBinding(@NonNull LinearLayout rootView,
            @NonNull FlowLayout containerAllowance,
            @NonNull FrameLayout containerCustomEquipInfo,
            @NonNull TextView descSumupExtra,
            @NonNull View divider2,
            @NonNull ImageView ivBargain,
            @NonNull ImageView ivGameIcon,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivPlatform,
            @NonNull ImageView ivRightTopIcon,
            @NonNull ImageView ivSortArrow,
            @NonNull ExposureView layoutCustomExposureId,
            @NonNull FlowLayout layoutDynamicTags,
            @NonNull LinearLayout layoutEquipInfo,
            @NonNull FlowLayout layoutEquipOtherAttrs,
            @NonNull LinearLayout layoutFeeDiscount,
            @NonNull FlowLayout layoutHighlights,
            @NonNull LinearLayout layoutHomeEquipCard,
            @NonNull LinearLayout layoutHomeEquipCardReal,
            @NonNull LinearLayout layoutLevelServerPlatform,
            @NonNull LinearLayout layoutPromotionInfo,
            @NonNull LinearLayout layoutRootContainer,
            @NonNull LinearLayout layoutSubDesc,
            @NonNull TextView layoutTxtDesc,
            @NonNull ImageView markAlipay,
            @NonNull ImageView markMigrateLock,
            @NonNull ImageView markSellWhilePlay,
            @NonNull TextView tvActivityPriceTag,
            @NonNull TextView tvContent,
            @NonNull TextView tvExposureRecommendDesc,
            @NonNull TextView tvFeeDiscount,
            @NonNull TextView tvGameName,
            @NonNull TextView tvGoodChoice,
            @NonNull TextView tvPassFairShow,
            @NonNull TextView tvPromotionPrice,
            @NonNull TextView tvPromotionPriceLabel,
            @NonNull TextView tvQuickBuy,
            @NonNull TextView tvRecoDesc,
            @NonNull TextView tvTipsFreeCharge,
            @NonNull TextView tvViewTotalCount,
            @NonNull TextView txtDesc,
            @NonNull TextView txtDivider,
            @NonNull TextView txtEquipName,
            @NonNull PriceTextView txtOriginPriceDesc,
            @NonNull PriceTextView txtPriceDesc,
            @NonNull TextView txtServerInfo,
            @NonNull TextView txtSubTitle,
            @NonNull View vHomeEquipIconBackground,
            @NonNull View viewBottomLine) {
        // Plain stores only. No view is checked or looked up again here, so any validation has to
        // happen in bind before this constructor runs.
        this.rootView = rootView;
        this.containerAllowance = containerAllowance;
        this.containerCustomEquipInfo = containerCustomEquipInfo;
        this.descSumupExtra = descSumupExtra;
        this.divider2 = divider2;
        this.ivBargain = ivBargain;
        this.ivGameIcon = ivGameIcon;
        this.ivIcon = ivIcon;
        this.ivPlatform = ivPlatform;
        this.ivRightTopIcon = ivRightTopIcon;
        this.ivSortArrow = ivSortArrow;
        this.layoutCustomExposureId = layoutCustomExposureId;
        this.layoutDynamicTags = layoutDynamicTags;
        this.layoutEquipInfo = layoutEquipInfo;
        this.layoutEquipOtherAttrs = layoutEquipOtherAttrs;
        this.layoutFeeDiscount = layoutFeeDiscount;
        this.layoutHighlights = layoutHighlights;
        this.layoutHomeEquipCard = layoutHomeEquipCard;
        this.layoutHomeEquipCardReal = layoutHomeEquipCardReal;
        this.layoutLevelServerPlatform = layoutLevelServerPlatform;
        this.layoutPromotionInfo = layoutPromotionInfo;
        this.layoutRootContainer = layoutRootContainer;
        this.layoutSubDesc = layoutSubDesc;
        this.layoutTxtDesc = layoutTxtDesc;
        this.markAlipay = markAlipay;
        this.markMigrateLock = markMigrateLock;
        this.markSellWhilePlay = markSellWhilePlay;
        this.tvActivityPriceTag = tvActivityPriceTag;
        this.tvContent = tvContent;
        this.tvExposureRecommendDesc = tvExposureRecommendDesc;
        this.tvFeeDiscount = tvFeeDiscount;
        this.tvGameName = tvGameName;
        this.tvGoodChoice = tvGoodChoice;
        this.tvPassFairShow = tvPassFairShow;
        this.tvPromotionPrice = tvPromotionPrice;
        this.tvPromotionPriceLabel = tvPromotionPriceLabel;
        this.tvQuickBuy = tvQuickBuy;
        this.tvRecoDesc = tvRecoDesc;
        this.tvTipsFreeCharge = tvTipsFreeCharge;
        this.tvViewTotalCount = tvViewTotalCount;
        this.txtDesc = txtDesc;
        this.txtDivider = txtDivider;
        this.txtEquipName = txtEquipName;
        this.txtOriginPriceDesc = txtOriginPriceDesc;
        this.txtPriceDesc = txtPriceDesc;
        this.txtServerInfo = txtServerInfo;
        this.txtSubTitle = txtSubTitle;
        this.vHomeEquipIconBackground = vHomeEquipIconBackground;
        this.viewBottomLine = viewBottomLine;
    }

    /**
     * Narrows the View return type declared by ViewBinding to LinearLayout, so callers can use
     * LinearLayout methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the root's layout_ attributes are not turned into LayoutParams. Use the
     * three-argument form when the item is going into a known container.
     */
    @NonNull
    public static ListItemHomeEquipCardStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls parent.addView
     * directly.
     */
    @NonNull
    public static ListItemHomeEquipCardStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false. A non-null parent still supplies the
        // LayoutParams type for the root, and the returned view is the layout's own root rather
        // than parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.list_item_home_equip_card_style, parent, false);
        // Attaching after inflation keeps root as the inflated view and appends it as the last
        // child of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and binding share one path, so a layout missing a required id fails here
        // exactly as a direct bind call would.
        return bind(root);
    }

    @NonNull
    public static ListItemHomeEquipCardStyleBinding bind(@NonNull View rootView) {
        // Set just before each lookup so that, after a break, it still holds the id that was not
        // found.
        int id;
        // Any failed lookup breaks out to the error path after this block, and only a pass through
        // every check reaches the return inside it. Lookups run in alphabetical order of id name,
        // so the first absent id in that order is the only one reported, and fixing it may reveal
        // the next.
        missingId: {
            id = R.id.container_allowance;
            // findChildViewById searches beneath rootView. Its result is cast to FlowLayout on
            // assignment, so a view of another class under this id throws ClassCastException
            // instead of taking the missing-id path.
            FlowLayout containerAllowance = ViewBindings.findChildViewById(rootView, id);
            // Example: if container_allowance and container_custom_equip_info exist but
            // desc_sumup_extra does not, the break at that check leaves id as
            // R.id.desc_sumup_extra, and no later lookup runs.
            if (containerAllowance == null) {
                break missingId;
            }
            id = R.id.container_custom_equip_info;
            FrameLayout containerCustomEquipInfo = ViewBindings.findChildViewById(rootView, id);
            if (containerCustomEquipInfo == null) {
                break missingId;
            }
            id = R.id.desc_sumup_extra;
            TextView descSumupExtra = ViewBindings.findChildViewById(rootView, id);
            if (descSumupExtra == null) {
                break missingId;
            }
            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }
            id = R.id.iv_bargain;
            ImageView ivBargain = ViewBindings.findChildViewById(rootView, id);
            if (ivBargain == null) {
                break missingId;
            }
            id = R.id.iv_game_icon;
            ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGameIcon == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.iv_platform;
            ImageView ivPlatform = ViewBindings.findChildViewById(rootView, id);
            if (ivPlatform == null) {
                break missingId;
            }
            id = R.id.iv_right_top_icon;
            ImageView ivRightTopIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRightTopIcon == null) {
                break missingId;
            }
            id = R.id.iv_sort_arrow;
            ImageView ivSortArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSortArrow == null) {
                break missingId;
            }
            id = R.id.layout_custom_exposure_id;
            ExposureView layoutCustomExposureId = ViewBindings.findChildViewById(rootView, id);
            if (layoutCustomExposureId == null) {
                break missingId;
            }
            id = R.id.layout_dynamic_tags;
            FlowLayout layoutDynamicTags = ViewBindings.findChildViewById(rootView, id);
            if (layoutDynamicTags == null) {
                break missingId;
            }
            id = R.id.layout_equip_info;
            LinearLayout layoutEquipInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipInfo == null) {
                break missingId;
            }
            id = R.id.layout_equip_other_attrs;
            FlowLayout layoutEquipOtherAttrs = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipOtherAttrs == null) {
                break missingId;
            }
            id = R.id.layout_fee_discount;
            LinearLayout layoutFeeDiscount = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeDiscount == null) {
                break missingId;
            }
            id = R.id.layout_highlights;
            FlowLayout layoutHighlights = ViewBindings.findChildViewById(rootView, id);
            if (layoutHighlights == null) {
                break missingId;
            }
            // This field is taken from rootView itself rather than found by id, so it has no null
            // check and is the same object as the root. The cast throws ClassCastException if
            // rootView is not a LinearLayout, before any of the remaining lookups run.
            LinearLayout layoutHomeEquipCard = (LinearLayout) rootView;

            // Unlike the field above, this one is searched for beneath the root and must be
            // present.
            id = R.id.layout_home_equip_card_real;
            LinearLayout layoutHomeEquipCardReal = ViewBindings.findChildViewById(rootView, id);
            if (layoutHomeEquipCardReal == null) {
                break missingId;
            }
            id = R.id.layout_level_server_platform;
            LinearLayout layoutLevelServerPlatform = ViewBindings.findChildViewById(rootView, id);
            if (layoutLevelServerPlatform == null) {
                break missingId;
            }
            id = R.id.layout_promotion_info;
            LinearLayout layoutPromotionInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutPromotionInfo == null) {
                break missingId;
            }
            id = R.id.layout_root_container;
            LinearLayout layoutRootContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRootContainer == null) {
                break missingId;
            }
            id = R.id.layout_sub_desc;
            LinearLayout layoutSubDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubDesc == null) {
                break missingId;
            }
            // The lookup result is cast to TextView here, so the layout must declare
            // layout_txt_desc as a TextView or a subclass.
            id = R.id.layout_txt_desc;
            TextView layoutTxtDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutTxtDesc == null) {
                break missingId;
            }
            id = R.id.mark_alipay;
            ImageView markAlipay = ViewBindings.findChildViewById(rootView, id);
            if (markAlipay == null) {
                break missingId;
            }
            id = R.id.mark_migrate_lock;
            ImageView markMigrateLock = ViewBindings.findChildViewById(rootView, id);
            if (markMigrateLock == null) {
                break missingId;
            }
            id = R.id.mark_sell_while_play;
            ImageView markSellWhilePlay = ViewBindings.findChildViewById(rootView, id);
            if (markSellWhilePlay == null) {
                break missingId;
            }
            id = R.id.tv_activity_price_tag;
            TextView tvActivityPriceTag = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityPriceTag == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_exposure_recommend_desc;
            TextView tvExposureRecommendDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvExposureRecommendDesc == null) {
                break missingId;
            }
            id = R.id.tv_fee_discount;
            TextView tvFeeDiscount = ViewBindings.findChildViewById(rootView, id);
            if (tvFeeDiscount == null) {
                break missingId;
            }
            id = R.id.tv_game_name;
            TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
            if (tvGameName == null) {
                break missingId;
            }
            id = R.id.tv_good_choice;
            TextView tvGoodChoice = ViewBindings.findChildViewById(rootView, id);
            if (tvGoodChoice == null) {
                break missingId;
            }
            id = R.id.tv_pass_fair_show;
            TextView tvPassFairShow = ViewBindings.findChildViewById(rootView, id);
            if (tvPassFairShow == null) {
                break missingId;
            }
            id = R.id.tv_promotion_price;
            TextView tvPromotionPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionPrice == null) {
                break missingId;
            }
            id = R.id.tv_promotion_price_label;
            TextView tvPromotionPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionPriceLabel == null) {
                break missingId;
            }
            id = R.id.tv_quick_buy;
            TextView tvQuickBuy = ViewBindings.findChildViewById(rootView, id);
            if (tvQuickBuy == null) {
                break missingId;
            }
            id = R.id.tv_reco_desc;
            TextView tvRecoDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvRecoDesc == null) {
                break missingId;
            }
            id = R.id.tv_tips_free_charge;
            TextView tvTipsFreeCharge = ViewBindings.findChildViewById(rootView, id);
            if (tvTipsFreeCharge == null) {
                break missingId;
            }
            id = R.id.tv_view_total_count;
            TextView tvViewTotalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvViewTotalCount == null) {
                break missingId;
            }
            id = R.id.txt_desc;
            TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtDesc == null) {
                break missingId;
            }
            id = R.id.txt_divider;
            TextView txtDivider = ViewBindings.findChildViewById(rootView, id);
            if (txtDivider == null) {
                break missingId;
            }
            id = R.id.txt_equip_name;
            TextView txtEquipName = ViewBindings.findChildViewById(rootView, id);
            if (txtEquipName == null) {
                break missingId;
            }
            id = R.id.txt_origin_price_desc;
            // The two PriceTextView lookups follow the same rules as the rest: a view of the wrong
            // class throws ClassCastException, and an absent view takes the break.
            PriceTextView txtOriginPriceDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtOriginPriceDesc == null) {
                break missingId;
            }
            id = R.id.txt_price_desc;
            PriceTextView txtPriceDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtPriceDesc == null) {
                break missingId;
            }
            id = R.id.txt_server_info;
            TextView txtServerInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtServerInfo == null) {
                break missingId;
            }
            id = R.id.txt_sub_title;
            TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSubTitle == null) {
                break missingId;
            }
            id = R.id.v_home_equip_icon_background;
            View vHomeEquipIconBackground = ViewBindings.findChildViewById(rootView, id);
            if (vHomeEquipIconBackground == null) {
                break missingId;
            }
            // This is the last required lookup. Adding a required id means adding a step to this
            // chain, a field, and a constructor parameter, all in matching positions.
            id = R.id.view_bottom_line;
            View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomLine == null) {
                break missingId;
            }
            // rootView is cast to LinearLayout a second time for the first parameter, so rootView
            // and layoutHomeEquipCard end up as the same reference.
            return new ListItemHomeEquipCardStyleBinding((LinearLayout) rootView, containerAllowance, containerCustomEquipInfo, descSumupExtra, divider2, ivBargain, ivGameIcon, ivIcon, ivPlatform, ivRightTopIcon, ivSortArrow, layoutCustomExposureId, layoutDynamicTags, layoutEquipInfo, layoutEquipOtherAttrs, layoutFeeDiscount, layoutHighlights, layoutHomeEquipCard, layoutHomeEquipCardReal, layoutLevelServerPlatform, layoutPromotionInfo, layoutRootContainer, layoutSubDesc, layoutTxtDesc, markAlipay, markMigrateLock, markSellWhilePlay, tvActivityPriceTag, tvContent, tvExposureRecommendDesc, tvFeeDiscount, tvGameName, tvGoodChoice, tvPassFairShow, tvPromotionPrice, tvPromotionPriceLabel, tvQuickBuy, tvRecoDesc, tvTipsFreeCharge, tvViewTotalCount, txtDesc, txtDivider, txtEquipName, txtOriginPriceDesc, txtPriceDesc, txtServerInfo, txtSubTitle, vHomeEquipIconBackground, viewBottomLine);
        }
        // Reached only through a break. getResourceName returns the full package:type/entry form,
        // such as <package>:id/desc_sumup_extra in the example above, so the message names the
        // exact missing id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's NonNull result true. A caller that wants
        // to go on without a missing view has to catch this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
