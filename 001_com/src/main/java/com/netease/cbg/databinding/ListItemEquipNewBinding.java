package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.ivas.InterceptView;
import com.netease.xyqcbg.widget.SwipeLayout;

/**
 * View binding of layout/list_item_equip_new.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ListItemEquipNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View TAGTRACKEREXPOSURETARGET;

    @NonNull
    public final TextView btnBottom;

    @NonNull
    public final TextView btnMoreIdle;

    @NonNull
    public final TextView btnSeeMoreSim;

    @NonNull
    public final InterceptView collectEditInterceptView;

    @NonNull
    public final LinearLayout containerIdleEquipAd;

    @NonNull
    public final LinearLayout equipContainer;

    @NonNull
    public final FrameLayout equipDescContainer;

    @NonNull
    public final FlowRecyclerView flowRecyclerView;

    @NonNull
    public final ImageView ivCollectCouponNew;

    @NonNull
    public final ImageView ivCollectToggleSelected;

    @NonNull
    public final ImageView ivIconRankType;

    @NonNull
    public final ImageView ivIndicatorHot;

    @NonNull
    public final ImageView ivIndicatorSim;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivPetBeastBanner;

    @NonNull
    public final ImageView ivStatusLogo;

    @NonNull
    public final LinearLayout layoutCollectFunc;

    @NonNull
    public final SwipeLayout layoutCollectItem;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutDeleteCollect;

    @NonNull
    public final LinearLayout layoutEquip;

    @NonNull
    public final LinearLayout layoutEquipDetail;

    @NonNull
    public final LinearLayout layoutEquipItemContainer;

    @NonNull
    public final LinearLayout layoutMain;

    @NonNull
    public final LinearLayout layoutPetBanner;

    @NonNull
    public final LinearLayout layoutPowerUpgradeGuide;

    @NonNull
    public final LinearLayout layoutRecommendEquips;

    @NonNull
    public final LinearLayout layoutRoleInterfaceConfig;

    @NonNull
    public final TextView layoutSelectedTitle;

    @NonNull
    public final LinearLayout layoutSetMemo;

    @NonNull
    public final LinearLayout layoutSimContainer;

    @NonNull
    public final TextView layoutSimRecommendTitle;

    @NonNull
    public final LinearLayout layoutTabGroup;

    @NonNull
    public final LinearLayout llRanksListMore;

    @NonNull
    public final LinearLayout llTopServerArea;

    @NonNull
    public final ImageView markOnsaleProtection;

    @NonNull
    public final CheckedTextView radioBtnPopularList;

    @NonNull
    public final CheckedTextView radioBtnSimilarRecommend;

    @NonNull
    public final LinearLayout rankEquipContainer;

    @NonNull
    public final LinearLayout rlMemo;

    @NonNull
    public final FlowRecyclerView rvSimReco;

    @NonNull
    public final ViewStub stubPopularList;

    @NonNull
    public final View topDivider;

    @NonNull
    public final TextView tvCollectFindSimilar;

    @NonNull
    public final TextView tvCollectMemo;

    @NonNull
    public final TextView tvCollectNumDescNew;

    @NonNull
    public final TextView tvCollectTryOn;

    @NonNull
    public final TextView tvPriceChangedTips;

    @NonNull
    public final TextView tvPriceRemind;

    @NonNull
    public final TextView tvPushSellerOnSale;

    @NonNull
    public final TextView tvRankListName;

    @NonNull
    public final TextView tvRecommendTitle;

    @NonNull
    public final TextView tvRemindPrice;

    @NonNull
    public final TextView tvSimilarRecommendTitle;

    @NonNull
    public final TextView tvStatusEquip;

    @NonNull
    public final TextView tvTryBargain;

    @NonNull
    public final View vCollectFuncDivider;

    private ListItemEquipNewBinding(@NonNull LinearLayout rootView,
            @NonNull View TAGTRACKEREXPOSURETARGET,
            @NonNull TextView btnBottom,
            @NonNull TextView btnMoreIdle,
            @NonNull TextView btnSeeMoreSim,
            @NonNull InterceptView collectEditInterceptView,
            @NonNull LinearLayout containerIdleEquipAd,
            @NonNull LinearLayout equipContainer,
            @NonNull FrameLayout equipDescContainer,
            @NonNull FlowRecyclerView flowRecyclerView,
            @NonNull ImageView ivCollectCouponNew,
            @NonNull ImageView ivCollectToggleSelected,
            @NonNull ImageView ivIconRankType,
            @NonNull ImageView ivIndicatorHot,
            @NonNull ImageView ivIndicatorSim,
            @NonNull ImageView ivMore,
            @NonNull ImageView ivPetBeastBanner,
            @NonNull ImageView ivStatusLogo,
            @NonNull LinearLayout layoutCollectFunc,
            @NonNull SwipeLayout layoutCollectItem,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutDeleteCollect,
            @NonNull LinearLayout layoutEquip,
            @NonNull LinearLayout layoutEquipDetail,
            @NonNull LinearLayout layoutEquipItemContainer,
            @NonNull LinearLayout layoutMain,
            @NonNull LinearLayout layoutPetBanner,
            @NonNull LinearLayout layoutPowerUpgradeGuide,
            @NonNull LinearLayout layoutRecommendEquips,
            @NonNull LinearLayout layoutRoleInterfaceConfig,
            @NonNull TextView layoutSelectedTitle,
            @NonNull LinearLayout layoutSetMemo,
            @NonNull LinearLayout layoutSimContainer,
            @NonNull TextView layoutSimRecommendTitle,
            @NonNull LinearLayout layoutTabGroup,
            @NonNull LinearLayout llRanksListMore,
            @NonNull LinearLayout llTopServerArea,
            @NonNull ImageView markOnsaleProtection,
            @NonNull CheckedTextView radioBtnPopularList,
            @NonNull CheckedTextView radioBtnSimilarRecommend,
            @NonNull LinearLayout rankEquipContainer,
            @NonNull LinearLayout rlMemo,
            @NonNull FlowRecyclerView rvSimReco,
            @NonNull ViewStub stubPopularList,
            @NonNull View topDivider,
            @NonNull TextView tvCollectFindSimilar,
            @NonNull TextView tvCollectMemo,
            @NonNull TextView tvCollectNumDescNew,
            @NonNull TextView tvCollectTryOn,
            @NonNull TextView tvPriceChangedTips,
            @NonNull TextView tvPriceRemind,
            @NonNull TextView tvPushSellerOnSale,
            @NonNull TextView tvRankListName,
            @NonNull TextView tvRecommendTitle,
            @NonNull TextView tvRemindPrice,
            @NonNull TextView tvSimilarRecommendTitle,
            @NonNull TextView tvStatusEquip,
            @NonNull TextView tvTryBargain,
            @NonNull View vCollectFuncDivider) {
        this.rootView = rootView;
        this.TAGTRACKEREXPOSURETARGET = TAGTRACKEREXPOSURETARGET;
        this.btnBottom = btnBottom;
        this.btnMoreIdle = btnMoreIdle;
        this.btnSeeMoreSim = btnSeeMoreSim;
        this.collectEditInterceptView = collectEditInterceptView;
        this.containerIdleEquipAd = containerIdleEquipAd;
        this.equipContainer = equipContainer;
        this.equipDescContainer = equipDescContainer;
        this.flowRecyclerView = flowRecyclerView;
        this.ivCollectCouponNew = ivCollectCouponNew;
        this.ivCollectToggleSelected = ivCollectToggleSelected;
        this.ivIconRankType = ivIconRankType;
        this.ivIndicatorHot = ivIndicatorHot;
        this.ivIndicatorSim = ivIndicatorSim;
        this.ivMore = ivMore;
        this.ivPetBeastBanner = ivPetBeastBanner;
        this.ivStatusLogo = ivStatusLogo;
        this.layoutCollectFunc = layoutCollectFunc;
        this.layoutCollectItem = layoutCollectItem;
        this.layoutContent = layoutContent;
        this.layoutDeleteCollect = layoutDeleteCollect;
        this.layoutEquip = layoutEquip;
        this.layoutEquipDetail = layoutEquipDetail;
        this.layoutEquipItemContainer = layoutEquipItemContainer;
        this.layoutMain = layoutMain;
        this.layoutPetBanner = layoutPetBanner;
        this.layoutPowerUpgradeGuide = layoutPowerUpgradeGuide;
        this.layoutRecommendEquips = layoutRecommendEquips;
        this.layoutRoleInterfaceConfig = layoutRoleInterfaceConfig;
        this.layoutSelectedTitle = layoutSelectedTitle;
        this.layoutSetMemo = layoutSetMemo;
        this.layoutSimContainer = layoutSimContainer;
        this.layoutSimRecommendTitle = layoutSimRecommendTitle;
        this.layoutTabGroup = layoutTabGroup;
        this.llRanksListMore = llRanksListMore;
        this.llTopServerArea = llTopServerArea;
        this.markOnsaleProtection = markOnsaleProtection;
        this.radioBtnPopularList = radioBtnPopularList;
        this.radioBtnSimilarRecommend = radioBtnSimilarRecommend;
        this.rankEquipContainer = rankEquipContainer;
        this.rlMemo = rlMemo;
        this.rvSimReco = rvSimReco;
        this.stubPopularList = stubPopularList;
        this.topDivider = topDivider;
        this.tvCollectFindSimilar = tvCollectFindSimilar;
        this.tvCollectMemo = tvCollectMemo;
        this.tvCollectNumDescNew = tvCollectNumDescNew;
        this.tvCollectTryOn = tvCollectTryOn;
        this.tvPriceChangedTips = tvPriceChangedTips;
        this.tvPriceRemind = tvPriceRemind;
        this.tvPushSellerOnSale = tvPushSellerOnSale;
        this.tvRankListName = tvRankListName;
        this.tvRecommendTitle = tvRecommendTitle;
        this.tvRemindPrice = tvRemindPrice;
        this.tvSimilarRecommendTitle = tvSimilarRecommendTitle;
        this.tvStatusEquip = tvStatusEquip;
        this.tvTryBargain = tvTryBargain;
        this.vCollectFuncDivider = vCollectFuncDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemEquipNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemEquipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_equip_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemEquipNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.TAG_TRACKER_EXPOSURE_TARGET;
            View TAGTRACKEREXPOSURETARGET = ViewBindings.findChildViewById(rootView, id);
            if (TAGTRACKEREXPOSURETARGET == null) {
                break missingId;
            }
            id = R.id.btn_bottom;
            TextView btnBottom = ViewBindings.findChildViewById(rootView, id);
            if (btnBottom == null) {
                break missingId;
            }
            id = R.id.btn_more_idle;
            TextView btnMoreIdle = ViewBindings.findChildViewById(rootView, id);
            if (btnMoreIdle == null) {
                break missingId;
            }
            id = R.id.btn_see_more_sim;
            TextView btnSeeMoreSim = ViewBindings.findChildViewById(rootView, id);
            if (btnSeeMoreSim == null) {
                break missingId;
            }
            id = R.id.collect_edit_intercept_view;
            InterceptView collectEditInterceptView = ViewBindings.findChildViewById(rootView, id);
            if (collectEditInterceptView == null) {
                break missingId;
            }
            id = R.id.container_idle_equip_ad;
            LinearLayout containerIdleEquipAd = ViewBindings.findChildViewById(rootView, id);
            if (containerIdleEquipAd == null) {
                break missingId;
            }
            id = R.id.equip_container;
            LinearLayout equipContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipContainer == null) {
                break missingId;
            }
            id = R.id.equip_desc_container;
            FrameLayout equipDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipDescContainer == null) {
                break missingId;
            }
            id = R.id.flow_recycler_view;
            FlowRecyclerView flowRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (flowRecyclerView == null) {
                break missingId;
            }
            id = R.id.iv_collect_coupon_new;
            ImageView ivCollectCouponNew = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectCouponNew == null) {
                break missingId;
            }
            id = R.id.iv_collect_toggle_selected;
            ImageView ivCollectToggleSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectToggleSelected == null) {
                break missingId;
            }
            id = R.id.iv_icon_rank_type;
            ImageView ivIconRankType = ViewBindings.findChildViewById(rootView, id);
            if (ivIconRankType == null) {
                break missingId;
            }
            id = R.id.iv_indicator_hot;
            ImageView ivIndicatorHot = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicatorHot == null) {
                break missingId;
            }
            id = R.id.iv_indicator_sim;
            ImageView ivIndicatorSim = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicatorSim == null) {
                break missingId;
            }
            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }
            id = R.id.iv_pet_beast_banner;
            ImageView ivPetBeastBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivPetBeastBanner == null) {
                break missingId;
            }
            id = R.id.iv_status_logo;
            ImageView ivStatusLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusLogo == null) {
                break missingId;
            }
            id = R.id.layout_collect_func;
            LinearLayout layoutCollectFunc = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollectFunc == null) {
                break missingId;
            }
            id = R.id.layout_collect_item;
            SwipeLayout layoutCollectItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollectItem == null) {
                break missingId;
            }
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_delete_collect;
            LinearLayout layoutDeleteCollect = ViewBindings.findChildViewById(rootView, id);
            if (layoutDeleteCollect == null) {
                break missingId;
            }
            id = R.id.layout_equip;
            LinearLayout layoutEquip = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquip == null) {
                break missingId;
            }
            id = R.id.layout_equip_detail;
            LinearLayout layoutEquipDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipDetail == null) {
                break missingId;
            }
            id = R.id.layout_equip_item_container;
            LinearLayout layoutEquipItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipItemContainer == null) {
                break missingId;
            }
            id = R.id.layout_main;
            LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
            if (layoutMain == null) {
                break missingId;
            }
            id = R.id.layout_pet_banner;
            LinearLayout layoutPetBanner = ViewBindings.findChildViewById(rootView, id);
            if (layoutPetBanner == null) {
                break missingId;
            }
            id = R.id.layout_power_upgrade_guide;
            LinearLayout layoutPowerUpgradeGuide = ViewBindings.findChildViewById(rootView, id);
            if (layoutPowerUpgradeGuide == null) {
                break missingId;
            }
            id = R.id.layout_recommend_equips;
            LinearLayout layoutRecommendEquips = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecommendEquips == null) {
                break missingId;
            }
            id = R.id.layout_role_interface_config;
            LinearLayout layoutRoleInterfaceConfig = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoleInterfaceConfig == null) {
                break missingId;
            }
            id = R.id.layout_selected_title;
            TextView layoutSelectedTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectedTitle == null) {
                break missingId;
            }
            id = R.id.layout_set_memo;
            LinearLayout layoutSetMemo = ViewBindings.findChildViewById(rootView, id);
            if (layoutSetMemo == null) {
                break missingId;
            }
            id = R.id.layout_sim_container;
            LinearLayout layoutSimContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimContainer == null) {
                break missingId;
            }
            id = R.id.layout_sim_recommend_title;
            TextView layoutSimRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimRecommendTitle == null) {
                break missingId;
            }
            id = R.id.layout_tab_group;
            LinearLayout layoutTabGroup = ViewBindings.findChildViewById(rootView, id);
            if (layoutTabGroup == null) {
                break missingId;
            }
            id = R.id.ll_ranks_list_more;
            LinearLayout llRanksListMore = ViewBindings.findChildViewById(rootView, id);
            if (llRanksListMore == null) {
                break missingId;
            }
            id = R.id.ll_top_server_area;
            LinearLayout llTopServerArea = ViewBindings.findChildViewById(rootView, id);
            if (llTopServerArea == null) {
                break missingId;
            }
            id = R.id.mark_onsale_protection;
            ImageView markOnsaleProtection = ViewBindings.findChildViewById(rootView, id);
            if (markOnsaleProtection == null) {
                break missingId;
            }
            id = R.id.radio_btn_popular_list;
            CheckedTextView radioBtnPopularList = ViewBindings.findChildViewById(rootView, id);
            if (radioBtnPopularList == null) {
                break missingId;
            }
            id = R.id.radio_btn_similar_recommend;
            CheckedTextView radioBtnSimilarRecommend = ViewBindings.findChildViewById(rootView, id);
            if (radioBtnSimilarRecommend == null) {
                break missingId;
            }
            id = R.id.rank_equip_container;
            LinearLayout rankEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (rankEquipContainer == null) {
                break missingId;
            }
            id = R.id.rl_memo;
            LinearLayout rlMemo = ViewBindings.findChildViewById(rootView, id);
            if (rlMemo == null) {
                break missingId;
            }
            id = R.id.rv_sim_reco;
            FlowRecyclerView rvSimReco = ViewBindings.findChildViewById(rootView, id);
            if (rvSimReco == null) {
                break missingId;
            }
            id = R.id.stub_popular_list;
            ViewStub stubPopularList = ViewBindings.findChildViewById(rootView, id);
            if (stubPopularList == null) {
                break missingId;
            }
            id = R.id.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }
            id = R.id.tv_collect_find_similar;
            TextView tvCollectFindSimilar = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectFindSimilar == null) {
                break missingId;
            }
            id = R.id.tv_collect_memo;
            TextView tvCollectMemo = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectMemo == null) {
                break missingId;
            }
            id = R.id.tv_collect_num_desc_new;
            TextView tvCollectNumDescNew = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectNumDescNew == null) {
                break missingId;
            }
            id = R.id.tv_collect_try_on;
            TextView tvCollectTryOn = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectTryOn == null) {
                break missingId;
            }
            id = R.id.tv_price_changed_tips;
            TextView tvPriceChangedTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceChangedTips == null) {
                break missingId;
            }
            id = R.id.tv_price_remind;
            TextView tvPriceRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceRemind == null) {
                break missingId;
            }
            id = R.id.tv_push_seller_on_sale;
            TextView tvPushSellerOnSale = ViewBindings.findChildViewById(rootView, id);
            if (tvPushSellerOnSale == null) {
                break missingId;
            }
            id = R.id.tv_rank_list_name;
            TextView tvRankListName = ViewBindings.findChildViewById(rootView, id);
            if (tvRankListName == null) {
                break missingId;
            }
            id = R.id.tv_recommend_title;
            TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendTitle == null) {
                break missingId;
            }
            id = R.id.tv_remind_price;
            TextView tvRemindPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvRemindPrice == null) {
                break missingId;
            }
            id = R.id.tv_similar_recommend_title;
            TextView tvSimilarRecommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSimilarRecommendTitle == null) {
                break missingId;
            }
            id = R.id.tv_status_equip;
            TextView tvStatusEquip = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusEquip == null) {
                break missingId;
            }
            id = R.id.tv_try_bargain;
            TextView tvTryBargain = ViewBindings.findChildViewById(rootView, id);
            if (tvTryBargain == null) {
                break missingId;
            }
            id = R.id.v_collect_func_divider;
            View vCollectFuncDivider = ViewBindings.findChildViewById(rootView, id);
            if (vCollectFuncDivider == null) {
                break missingId;
            }
            return new ListItemEquipNewBinding((LinearLayout) rootView, TAGTRACKEREXPOSURETARGET, btnBottom, btnMoreIdle, btnSeeMoreSim, collectEditInterceptView, containerIdleEquipAd, equipContainer, equipDescContainer, flowRecyclerView, ivCollectCouponNew, ivCollectToggleSelected, ivIconRankType, ivIndicatorHot, ivIndicatorSim, ivMore, ivPetBeastBanner, ivStatusLogo, layoutCollectFunc, layoutCollectItem, layoutContent, layoutDeleteCollect, layoutEquip, layoutEquipDetail, layoutEquipItemContainer, layoutMain, layoutPetBanner, layoutPowerUpgradeGuide, layoutRecommendEquips, layoutRoleInterfaceConfig, layoutSelectedTitle, layoutSetMemo, layoutSimContainer, layoutSimRecommendTitle, layoutTabGroup, llRanksListMore, llTopServerArea, markOnsaleProtection, radioBtnPopularList, radioBtnSimilarRecommend, rankEquipContainer, rlMemo, rvSimReco, stubPopularList, topDivider, tvCollectFindSimilar, tvCollectMemo, tvCollectNumDescNew, tvCollectTryOn, tvPriceChangedTips, tvPriceRemind, tvPushSellerOnSale, tvRankListName, tvRecommendTitle, tvRemindPrice, tvSimilarRecommendTitle, tvStatusEquip, tvTryBargain, vCollectFuncDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
