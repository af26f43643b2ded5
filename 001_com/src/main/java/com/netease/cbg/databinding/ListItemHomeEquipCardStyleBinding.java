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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbg.widget.WrapContentViewPager;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.widget.AdvancedFilterView;

/**
 * View binding of layout/list_item_home_equip_card_style.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ListItemHomeEquipCardStyleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View TAGTRACKEREXPOSURETARGET;

    @NonNull
    public final Button btnCreateSubscribe;

    @NonNull
    public final ImageView btnReturnToTop;

    @NonNull
    public final FlowLayout containerAllowance;

    @NonNull
    public final FrameLayout containerCustomEquipInfo;

    @NonNull
    public final ConsecutiveScrollerLayout cslContainer;

    @NonNull
    public final TextView descSumupExtra;

    @NonNull
    public final View divider2;

    @NonNull
    public final View dividerFilter;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final View filterBarDividerLine;

    @NonNull
    public final AdvancedFilterView filterview;

    @NonNull
    public final View flowRecyclerviewEquip;

    @NonNull
    public final ImageView ivBargain;

    @NonNull
    public final ImageView ivEmptyIcon;

    @NonNull
    public final ImageView ivFloatAd;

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

    @NonNull
    public final AppBarLayout layoutAppBar;

    @NonNull
    public final LinearLayout layoutCon;

    @NonNull
    public final ExposureView layoutCustomExposureId;

    @NonNull
    public final FlowLayout layoutDynamicTags;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final LinearLayout layoutEquipInfo;

    @NonNull
    public final FlowLayout layoutEquipOtherAttrs;

    @NonNull
    public final LinearLayout layoutFeeDiscount;

    @NonNull
    public final LinearLayout layoutFilterBar;

    @NonNull
    public final FlowLayout layoutHighlights;

    @NonNull
    public final LinearLayout layoutHomeEquipCard;

    @NonNull
    public final LinearLayout layoutHomeEquipCardReal;

    @NonNull
    public final LinearLayout layoutLevelServerPlatform;

    @NonNull
    public final LinearLayout layoutPromotionInfo;

    @NonNull
    public final LinearLayout layoutReloadView;

    @NonNull
    public final LinearLayout layoutRootContainer;

    @NonNull
    public final TextView layoutSelectedTitle;

    @NonNull
    public final LinearLayout layoutSortContainer;

    @NonNull
    public final LinearLayout layoutSubDesc;

    @NonNull
    public final LinearLayout layoutTipsContent;

    @NonNull
    public final LinearLayout layoutTopClosableTip;

    @NonNull
    public final TextView layoutTxtDesc;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llFilterActivityActionContainer;

    @NonNull
    public final LinearLayout llLoadingView;

    @NonNull
    public final LinearLayout llSelectBar;

    @NonNull
    public final ImageView markAlipay;

    @NonNull
    public final ImageView markMigrateLock;

    @NonNull
    public final ImageView markSellWhilePlay;

    @NonNull
    public final LinearLayout selectedEquipContainer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvActivityPriceTag;

    @NonNull
    public final TextView tvAnnouncement;

    @NonNull
    public final TextView tvAnnouncementArrow;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCreateSubscribe;

    @NonNull
    public final TextView tvEffectDesc;

    @NonNull
    public final TextView tvEmptyTip;

    @NonNull
    public final TextView tvExposureRecommendDesc;

    @NonNull
    public final TextView tvFeeDiscount;

    @NonNull
    public final TextView tvGameName;

    @NonNull
    public final TextView tvGoodChoice;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvNoShowCanBuyTip;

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
    public final TextView tvRewriteQuery;

    @NonNull
    public final TextView tvSubscribeTip;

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

    @NonNull
    public final TextView txtFilter;

    @NonNull
    public final TextView txtMainSearchBox;

    @NonNull
    public final PriceTextView txtOriginPriceDesc;

    @NonNull
    public final PriceTextView txtPriceDesc;

    @NonNull
    public final TextView txtSelectAll;

    @NonNull
    public final TextView txtServerInfo;

    @NonNull
    public final TextView txtSubTitle;

    @NonNull
    public final View vHomeEquipIconBackground;

    @NonNull
    public final View viewBottomLine;

    @NonNull
    public final WrapContentViewPager viewpager;

    private ListItemHomeEquipCardStyleBinding(@NonNull LinearLayout rootView,
            @NonNull View TAGTRACKEREXPOSURETARGET,
            @NonNull Button btnCreateSubscribe,
            @NonNull ImageView btnReturnToTop,
            @NonNull FlowLayout containerAllowance,
            @NonNull FrameLayout containerCustomEquipInfo,
            @NonNull ConsecutiveScrollerLayout cslContainer,
            @NonNull TextView descSumupExtra,
            @NonNull View divider2,
            @NonNull View dividerFilter,
            @NonNull DrawerLayout drawerLayout,
            @NonNull View filterBarDividerLine,
            @NonNull AdvancedFilterView filterview,
            @NonNull View flowRecyclerviewEquip,
            @NonNull ImageView ivBargain,
            @NonNull ImageView ivEmptyIcon,
            @NonNull ImageView ivFloatAd,
            @NonNull ImageView ivGameIcon,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivPlatform,
            @NonNull ImageView ivRightTopIcon,
            @NonNull ImageView ivSortArrow,
            @NonNull AppBarLayout layoutAppBar,
            @NonNull LinearLayout layoutCon,
            @NonNull ExposureView layoutCustomExposureId,
            @NonNull FlowLayout layoutDynamicTags,
            @NonNull LinearLayout layoutEmpty,
            @NonNull LinearLayout layoutEquipInfo,
            @NonNull FlowLayout layoutEquipOtherAttrs,
            @NonNull LinearLayout layoutFeeDiscount,
            @NonNull LinearLayout layoutFilterBar,
            @NonNull FlowLayout layoutHighlights,
            @NonNull LinearLayout layoutHomeEquipCard,
            @NonNull LinearLayout layoutHomeEquipCardReal,
            @NonNull LinearLayout layoutLevelServerPlatform,
            @NonNull LinearLayout layoutPromotionInfo,
            @NonNull LinearLayout layoutReloadView,
            @NonNull LinearLayout layoutRootContainer,
            @NonNull TextView layoutSelectedTitle,
            @NonNull LinearLayout layoutSortContainer,
            @NonNull LinearLayout layoutSubDesc,
            @NonNull LinearLayout layoutTipsContent,
            @NonNull LinearLayout layoutTopClosableTip,
            @NonNull TextView layoutTxtDesc,
            @NonNull LinearLayout llContainer,
            @NonNull LinearLayout llFilterActivityActionContainer,
            @NonNull LinearLayout llLoadingView,
            @NonNull LinearLayout llSelectBar,
            @NonNull ImageView markAlipay,
            @NonNull ImageView markMigrateLock,
            @NonNull ImageView markSellWhilePlay,
            @NonNull LinearLayout selectedEquipContainer,
            @NonNull TabLayout tabLayout,
            @NonNull TextView tvActivityPriceTag,
            @NonNull TextView tvAnnouncement,
            @NonNull TextView tvAnnouncementArrow,
            @NonNull TextView tvClose,
            @NonNull TextView tvContent,
            @NonNull TextView tvCreateSubscribe,
            @NonNull TextView tvEffectDesc,
            @NonNull TextView tvEmptyTip,
            @NonNull TextView tvExposureRecommendDesc,
            @NonNull TextView tvFeeDiscount,
            @NonNull TextView tvGameName,
            @NonNull TextView tvGoodChoice,
            @NonNull TextView tvLabel,
            @NonNull TextView tvNoShowCanBuyTip,
            @NonNull TextView tvPassFairShow,
            @NonNull TextView tvPromotionPrice,
            @NonNull TextView tvPromotionPriceLabel,
            @NonNull TextView tvQuickBuy,
            @NonNull TextView tvRecoDesc,
            @NonNull TextView tvRewriteQuery,
            @NonNull TextView tvSubscribeTip,
            @NonNull TextView tvTipsFreeCharge,
            @NonNull TextView tvViewTotalCount,
            @NonNull TextView txtDesc,
            @NonNull TextView txtDivider,
            @NonNull TextView txtEquipName,
            @NonNull TextView txtFilter,
            @NonNull TextView txtMainSearchBox,
            @NonNull PriceTextView txtOriginPriceDesc,
            @NonNull PriceTextView txtPriceDesc,
            @NonNull TextView txtSelectAll,
            @NonNull TextView txtServerInfo,
            @NonNull TextView txtSubTitle,
            @NonNull View vHomeEquipIconBackground,
            @NonNull View viewBottomLine,
            @NonNull WrapContentViewPager viewpager) {
        this.rootView = rootView;
        this.TAGTRACKEREXPOSURETARGET = TAGTRACKEREXPOSURETARGET;
        this.btnCreateSubscribe = btnCreateSubscribe;
        this.btnReturnToTop = btnReturnToTop;
        this.containerAllowance = containerAllowance;
        this.containerCustomEquipInfo = containerCustomEquipInfo;
        this.cslContainer = cslContainer;
        this.descSumupExtra = descSumupExtra;
        this.divider2 = divider2;
        this.dividerFilter = dividerFilter;
        this.drawerLayout = drawerLayout;
        this.filterBarDividerLine = filterBarDividerLine;
        this.filterview = filterview;
        this.flowRecyclerviewEquip = flowRecyclerviewEquip;
        this.ivBargain = ivBargain;
        this.ivEmptyIcon = ivEmptyIcon;
        this.ivFloatAd = ivFloatAd;
        this.ivGameIcon = ivGameIcon;
        this.ivIcon = ivIcon;
        this.ivPlatform = ivPlatform;
        this.ivRightTopIcon = ivRightTopIcon;
        this.ivSortArrow = ivSortArrow;
        this.layoutAppBar = layoutAppBar;
        this.layoutCon = layoutCon;
        this.layoutCustomExposureId = layoutCustomExposureId;
        this.layoutDynamicTags = layoutDynamicTags;
        this.layoutEmpty = layoutEmpty;
        this.layoutEquipInfo = layoutEquipInfo;
        this.layoutEquipOtherAttrs = layoutEquipOtherAttrs;
        this.layoutFeeDiscount = layoutFeeDiscount;
        this.layoutFilterBar = layoutFilterBar;
        this.layoutHighlights = layoutHighlights;
        this.layoutHomeEquipCard = layoutHomeEquipCard;
        this.layoutHomeEquipCardReal = layoutHomeEquipCardReal;
        this.layoutLevelServerPlatform = layoutLevelServerPlatform;
        this.layoutPromotionInfo = layoutPromotionInfo;
        this.layoutReloadView = layoutReloadView;
        this.layoutRootContainer = layoutRootContainer;
        this.layoutSelectedTitle = layoutSelectedTitle;
        this.layoutSortContainer = layoutSortContainer;
        this.layoutSubDesc = layoutSubDesc;
        this.layoutTipsContent = layoutTipsContent;
        this.layoutTopClosableTip = layoutTopClosableTip;
        this.layoutTxtDesc = layoutTxtDesc;
        this.llContainer = llContainer;
        this.llFilterActivityActionContainer = llFilterActivityActionContainer;
        this.llLoadingView = llLoadingView;
        this.llSelectBar = llSelectBar;
        this.markAlipay = markAlipay;
        this.markMigrateLock = markMigrateLock;
        this.markSellWhilePlay = markSellWhilePlay;
        this.selectedEquipContainer = selectedEquipContainer;
        this.tabLayout = tabLayout;
        this.tvActivityPriceTag = tvActivityPriceTag;
        this.tvAnnouncement = tvAnnouncement;
        this.tvAnnouncementArrow = tvAnnouncementArrow;
        this.tvClose = tvClose;
        this.tvContent = tvContent;
        this.tvCreateSubscribe = tvCreateSubscribe;
        this.tvEffectDesc = tvEffectDesc;
        this.tvEmptyTip = tvEmptyTip;
        this.tvExposureRecommendDesc = tvExposureRecommendDesc;
        this.tvFeeDiscount = tvFeeDiscount;
        this.tvGameName = tvGameName;
        this.tvGoodChoice = tvGoodChoice;
        this.tvLabel = tvLabel;
        this.tvNoShowCanBuyTip = tvNoShowCanBuyTip;
        this.tvPassFairShow = tvPassFairShow;
        this.tvPromotionPrice = tvPromotionPrice;
        this.tvPromotionPriceLabel = tvPromotionPriceLabel;
        this.tvQuickBuy = tvQuickBuy;
        this.tvRecoDesc = tvRecoDesc;
        this.tvRewriteQuery = tvRewriteQuery;
        this.tvSubscribeTip = tvSubscribeTip;
        this.tvTipsFreeCharge = tvTipsFreeCharge;
        this.tvViewTotalCount = tvViewTotalCount;
        this.txtDesc = txtDesc;
        this.txtDivider = txtDivider;
        this.txtEquipName = txtEquipName;
        this.txtFilter = txtFilter;
        this.txtMainSearchBox = txtMainSearchBox;
        this.txtOriginPriceDesc = txtOriginPriceDesc;
        this.txtPriceDesc = txtPriceDesc;
        this.txtSelectAll = txtSelectAll;
        this.txtServerInfo = txtServerInfo;
        this.txtSubTitle = txtSubTitle;
        this.vHomeEquipIconBackground = vHomeEquipIconBackground;
        this.viewBottomLine = viewBottomLine;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemHomeEquipCardStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemHomeEquipCardStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_home_equip_card_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemHomeEquipCardStyleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.TAG_TRACKER_EXPOSURE_TARGET;
            View TAGTRACKEREXPOSURETARGET = ViewBindings.findChildViewById(rootView, id);
            if (TAGTRACKEREXPOSURETARGET == null) {
                break missingId;
            }
            id = R.id.btn_create_subscribe;
            Button btnCreateSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateSubscribe == null) {
                break missingId;
            }
            id = R.id.btn_return_to_top;
            ImageView btnReturnToTop = ViewBindings.findChildViewById(rootView, id);
            if (btnReturnToTop == null) {
                break missingId;
            }
            id = R.id.container_allowance;
            FlowLayout containerAllowance = ViewBindings.findChildViewById(rootView, id);
            if (containerAllowance == null) {
                break missingId;
            }
            id = R.id.container_custom_equip_info;
            FrameLayout containerCustomEquipInfo = ViewBindings.findChildViewById(rootView, id);
            if (containerCustomEquipInfo == null) {
                break missingId;
            }
            id = R.id.csl_container;
            ConsecutiveScrollerLayout cslContainer = ViewBindings.findChildViewById(rootView, id);
            if (cslContainer == null) {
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
            id = R.id.divider_filter;
            View dividerFilter = ViewBindings.findChildViewById(rootView, id);
            if (dividerFilter == null) {
                break missingId;
            }
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }
            id = R.id.filter_bar_divider_line;
            View filterBarDividerLine = ViewBindings.findChildViewById(rootView, id);
            if (filterBarDividerLine == null) {
                break missingId;
            }
            id = R.id.filterview;
            AdvancedFilterView filterview = ViewBindings.findChildViewById(rootView, id);
            if (filterview == null) {
                break missingId;
            }
            id = R.id.flow_recyclerview_equip;
            View flowRecyclerviewEquip = ViewBindings.findChildViewById(rootView, id);
            if (flowRecyclerviewEquip == null) {
                break missingId;
            }
            id = R.id.iv_bargain;
            ImageView ivBargain = ViewBindings.findChildViewById(rootView, id);
            if (ivBargain == null) {
                break missingId;
            }
            id = R.id.iv_empty_icon;
            ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyIcon == null) {
                break missingId;
            }
            id = R.id.iv_float_ad;
            ImageView ivFloatAd = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatAd == null) {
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
            id = R.id.layout_app_bar;
            AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutAppBar == null) {
                break missingId;
            }
            id = R.id.layout_con;
            LinearLayout layoutCon = ViewBindings.findChildViewById(rootView, id);
            if (layoutCon == null) {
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
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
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
            id = R.id.layout_filter_bar;
            LinearLayout layoutFilterBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutFilterBar == null) {
                break missingId;
            }
            id = R.id.layout_highlights;
            FlowLayout layoutHighlights = ViewBindings.findChildViewById(rootView, id);
            if (layoutHighlights == null) {
                break missingId;
            }
            id = R.id.layout_home_equip_card;
            LinearLayout layoutHomeEquipCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutHomeEquipCard == null) {
                break missingId;
            }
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
            id = R.id.layout_reload_view;
            LinearLayout layoutReloadView = ViewBindings.findChildViewById(rootView, id);
            if (layoutReloadView == null) {
                break missingId;
            }
            id = R.id.layout_root_container;
            LinearLayout layoutRootContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutRootContainer == null) {
                break missingId;
            }
            id = R.id.layout_selected_title;
            TextView layoutSelectedTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectedTitle == null) {
                break missingId;
            }
            id = R.id.layout_sort_container;
            LinearLayout layoutSortContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSortContainer == null) {
                break missingId;
            }
            id = R.id.layout_sub_desc;
            LinearLayout layoutSubDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubDesc == null) {
                break missingId;
            }
            id = R.id.layout_tips_content;
            LinearLayout layoutTipsContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutTipsContent == null) {
                break missingId;
            }
            id = R.id.layout_top_closable_tip;
            LinearLayout layoutTopClosableTip = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopClosableTip == null) {
                break missingId;
            }
            id = R.id.layout_txt_desc;
            TextView layoutTxtDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutTxtDesc == null) {
                break missingId;
            }
            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }
            id = R.id.ll_filter_activity_action_container;
            LinearLayout llFilterActivityActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (llFilterActivityActionContainer == null) {
                break missingId;
            }
            id = R.id.ll_loading_view;
            LinearLayout llLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingView == null) {
                break missingId;
            }
            id = R.id.ll_select_bar;
            LinearLayout llSelectBar = ViewBindings.findChildViewById(rootView, id);
            if (llSelectBar == null) {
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
            id = R.id.selected_equip_container;
            LinearLayout selectedEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectedEquipContainer == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.tv_activity_price_tag;
            TextView tvActivityPriceTag = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityPriceTag == null) {
                break missingId;
            }
            id = R.id.tv_announcement;
            TextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (tvAnnouncement == null) {
                break missingId;
            }
            id = R.id.tv_announcement_arrow;
            TextView tvAnnouncementArrow = ViewBindings.findChildViewById(rootView, id);
            if (tvAnnouncementArrow == null) {
                break missingId;
            }
            id = R.id.tv_close;
            TextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_create_subscribe;
            TextView tvCreateSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateSubscribe == null) {
                break missingId;
            }
            id = R.id.tv_effect_desc;
            TextView tvEffectDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEffectDesc == null) {
                break missingId;
            }
            id = R.id.tv_empty_tip;
            TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTip == null) {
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
            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }
            id = R.id.tv_no_show_can_buy_tip;
            TextView tvNoShowCanBuyTip = ViewBindings.findChildViewById(rootView, id);
            if (tvNoShowCanBuyTip == null) {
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
            id = R.id.tv_rewrite_query;
            TextView tvRewriteQuery = ViewBindings.findChildViewById(rootView, id);
            if (tvRewriteQuery == null) {
                break missingId;
            }
            id = R.id.tv_subscribe_tip;
            TextView tvSubscribeTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscribeTip == null) {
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
            id = R.id.txt_filter;
            TextView txtFilter = ViewBindings.findChildViewById(rootView, id);
            if (txtFilter == null) {
                break missingId;
            }
            id = R.id.txt_main_search_box;
            TextView txtMainSearchBox = ViewBindings.findChildViewById(rootView, id);
            if (txtMainSearchBox == null) {
                break missingId;
            }
            id = R.id.txt_origin_price_desc;
            PriceTextView txtOriginPriceDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtOriginPriceDesc == null) {
                break missingId;
            }
            id = R.id.txt_price_desc;
            PriceTextView txtPriceDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtPriceDesc == null) {
                break missingId;
            }
            id = R.id.txt_select_all;
            TextView txtSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (txtSelectAll == null) {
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
            id = R.id.view_bottom_line;
            View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomLine == null) {
                break missingId;
            }
            id = R.id.viewpager;
            WrapContentViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }
            return new ListItemHomeEquipCardStyleBinding((LinearLayout) rootView, TAGTRACKEREXPOSURETARGET, btnCreateSubscribe, btnReturnToTop, containerAllowance, containerCustomEquipInfo, cslContainer, descSumupExtra, divider2, dividerFilter, drawerLayout, filterBarDividerLine, filterview, flowRecyclerviewEquip, ivBargain, ivEmptyIcon, ivFloatAd, ivGameIcon, ivIcon, ivPlatform, ivRightTopIcon, ivSortArrow, layoutAppBar, layoutCon, layoutCustomExposureId, layoutDynamicTags, layoutEmpty, layoutEquipInfo, layoutEquipOtherAttrs, layoutFeeDiscount, layoutFilterBar, layoutHighlights, layoutHomeEquipCard, layoutHomeEquipCardReal, layoutLevelServerPlatform, layoutPromotionInfo, layoutReloadView, layoutRootContainer, layoutSelectedTitle, layoutSortContainer, layoutSubDesc, layoutTipsContent, layoutTopClosableTip, layoutTxtDesc, llContainer, llFilterActivityActionContainer, llLoadingView, llSelectBar, markAlipay, markMigrateLock, markSellWhilePlay, selectedEquipContainer, tabLayout, tvActivityPriceTag, tvAnnouncement, tvAnnouncementArrow, tvClose, tvContent, tvCreateSubscribe, tvEffectDesc, tvEmptyTip, tvExposureRecommendDesc, tvFeeDiscount, tvGameName, tvGoodChoice, tvLabel, tvNoShowCanBuyTip, tvPassFairShow, tvPromotionPrice, tvPromotionPriceLabel, tvQuickBuy, tvRecoDesc, tvRewriteQuery, tvSubscribeTip, tvTipsFreeCharge, tvViewTotalCount, txtDesc, txtDivider, txtEquipName, txtFilter, txtMainSearchBox, txtOriginPriceDesc, txtPriceDesc, txtSelectAll, txtServerInfo, txtSubTitle, vHomeEquipIconBackground, viewBottomLine, viewpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
