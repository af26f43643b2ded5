package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/layout_game_select_all_tab_header_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameSelectAllTabHeaderInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdvertiseBanner bannerView;

    @NonNull
    public final RoundLinearLayout containerTab;

    @NonNull
    public final GridView gridViewGameList;

    @NonNull
    public final GridView gridViewGame;

    @NonNull
    public final View imageviewBarBackButton;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivGameIcon;

    @NonNull
    public final LinearLayout layoutGameContent;

    @NonNull
    public final LinearLayout layoutGameSelectHeader;

    @NonNull
    public final LinearLayout llSearchEntrance;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvDirectSearch;

    @NonNull
    public final TextView tvSearchText;

    @NonNull
    public final TextView tvTabItem;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final View vNewGameRedPoint;

    @NonNull
    public final ViewPager viewpager;

    private LayoutGameSelectAllTabHeaderInfoBinding(@NonNull LinearLayout rootView,
            @NonNull AdvertiseBanner bannerView,
            @NonNull RoundLinearLayout containerTab,
            @NonNull GridView gridViewGameList,
            @NonNull GridView gridViewGame,
            @NonNull View imageviewBarBackButton,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivGameIcon,
            @NonNull LinearLayout layoutGameContent,
            @NonNull LinearLayout layoutGameSelectHeader,
            @NonNull LinearLayout llSearchEntrance,
            @NonNull TabLayout tabLayout,
            @NonNull TextView tvDirectSearch,
            @NonNull TextView tvSearchText,
            @NonNull TextView tvTabItem,
            @NonNull TextView tvTips,
            @NonNull View vNewGameRedPoint,
            @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.containerTab = containerTab;
        this.gridViewGameList = gridViewGameList;
        this.gridViewGame = gridViewGame;
        this.imageviewBarBackButton = imageviewBarBackButton;
        this.ivBack = ivBack;
        this.ivGameIcon = ivGameIcon;
        this.layoutGameContent = layoutGameContent;
        this.layoutGameSelectHeader = layoutGameSelectHeader;
        this.llSearchEntrance = llSearchEntrance;
        this.tabLayout = tabLayout;
        this.tvDirectSearch = tvDirectSearch;
        this.tvSearchText = tvSearchText;
        this.tvTabItem = tvTabItem;
        this.tvTips = tvTips;
        this.vNewGameRedPoint = vNewGameRedPoint;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameSelectAllTabHeaderInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGameSelectAllTabHeaderInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_game_select_all_tab_header_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameSelectAllTabHeaderInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.banner_view;
            AdvertiseBanner bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            id = R.id.container_tab;
            RoundLinearLayout containerTab = ViewBindings.findChildViewById(rootView, id);
            if (containerTab == null) {
                break missingId;
            }
            id = R.id.gridView_game_list;
            GridView gridViewGameList = ViewBindings.findChildViewById(rootView, id);
            if (gridViewGameList == null) {
                break missingId;
            }
            id = R.id.grid_view_game;
            GridView gridViewGame = ViewBindings.findChildViewById(rootView, id);
            if (gridViewGame == null) {
                break missingId;
            }
            id = R.id.imageview_bar_back_button;
            View imageviewBarBackButton = ViewBindings.findChildViewById(rootView, id);
            if (imageviewBarBackButton == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_game_icon;
            ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGameIcon == null) {
                break missingId;
            }
            id = R.id.layout_game_content;
            LinearLayout layoutGameContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutGameContent == null) {
                break missingId;
            }
            id = R.id.layout_game_select_header;
            LinearLayout layoutGameSelectHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutGameSelectHeader == null) {
                break missingId;
            }
            id = R.id.ll_search_entrance;
            LinearLayout llSearchEntrance = ViewBindings.findChildViewById(rootView, id);
            if (llSearchEntrance == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.tv_direct_search;
            TextView tvDirectSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvDirectSearch == null) {
                break missingId;
            }
            id = R.id.tv_search_text;
            TextView tvSearchText = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchText == null) {
                break missingId;
            }
            id = R.id.tv_tab_item;
            TextView tvTabItem = ViewBindings.findChildViewById(rootView, id);
            if (tvTabItem == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            id = R.id.v_new_game_red_point;
            View vNewGameRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (vNewGameRedPoint == null) {
                break missingId;
            }
            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }
            return new LayoutGameSelectAllTabHeaderInfoBinding((LinearLayout) rootView, bannerView, containerTab, gridViewGameList, gridViewGame, imageviewBarBackButton, ivBack, ivGameIcon, layoutGameContent, layoutGameSelectHeader, llSearchEntrance, tabLayout, tvDirectSearch, tvSearchText, tvTabItem, tvTips, vNewGameRedPoint, viewpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
