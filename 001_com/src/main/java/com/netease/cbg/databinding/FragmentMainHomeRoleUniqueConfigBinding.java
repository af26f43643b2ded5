package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.nestedscroll.NestedParentRecyclerView;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/fragment_main_home_role_unique_config.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentMainHomeRoleUniqueConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdvertiseBanner bannerGoldHall;

    @NonNull
    public final View cartView;

    @NonNull
    public final GridView gridAutoTopic;

    @NonNull
    public final ImageView ivFloatBanner;

    @NonNull
    public final LinearLayout llHeadlineLayout;

    @NonNull
    public final LinearLayout llMainBar;

    @NonNull
    public final NestedParentRecyclerView recyclerView;

    @NonNull
    public final View showMoreTopic;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final View treeClickEventIgnoreWidgetId;

    private FragmentMainHomeRoleUniqueConfigBinding(@NonNull LinearLayout rootView,
            @NonNull AdvertiseBanner bannerGoldHall,
            @NonNull View cartView,
            @NonNull GridView gridAutoTopic,
            @NonNull ImageView ivFloatBanner,
            @NonNull LinearLayout llHeadlineLayout,
            @NonNull LinearLayout llMainBar,
            @NonNull NestedParentRecyclerView recyclerView,
            @NonNull View showMoreTopic,
            @NonNull View statusBarView,
            @NonNull View treeClickEventIgnoreWidgetId) {
        this.rootView = rootView;
        this.bannerGoldHall = bannerGoldHall;
        this.cartView = cartView;
        this.gridAutoTopic = gridAutoTopic;
        this.ivFloatBanner = ivFloatBanner;
        this.llHeadlineLayout = llHeadlineLayout;
        this.llMainBar = llMainBar;
        this.recyclerView = recyclerView;
        this.showMoreTopic = showMoreTopic;
        this.statusBarView = statusBarView;
        this.treeClickEventIgnoreWidgetId = treeClickEventIgnoreWidgetId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainHomeRoleUniqueConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainHomeRoleUniqueConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main_home_role_unique_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainHomeRoleUniqueConfigBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.banner_gold_hall;
            AdvertiseBanner bannerGoldHall = ViewBindings.findChildViewById(rootView, id);
            if (bannerGoldHall == null) {
                break missingId;
            }
            id = R.id.cart_view;
            View cartView = ViewBindings.findChildViewById(rootView, id);
            if (cartView == null) {
                break missingId;
            }
            id = R.id.grid_auto_topic;
            GridView gridAutoTopic = ViewBindings.findChildViewById(rootView, id);
            if (gridAutoTopic == null) {
                break missingId;
            }
            id = R.id.iv_float_banner;
            ImageView ivFloatBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatBanner == null) {
                break missingId;
            }
            id = R.id.ll_headline_layout;
            LinearLayout llHeadlineLayout = ViewBindings.findChildViewById(rootView, id);
            if (llHeadlineLayout == null) {
                break missingId;
            }
            id = R.id.ll_main_bar;
            LinearLayout llMainBar = ViewBindings.findChildViewById(rootView, id);
            if (llMainBar == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            NestedParentRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.show_more_topic;
            View showMoreTopic = ViewBindings.findChildViewById(rootView, id);
            if (showMoreTopic == null) {
                break missingId;
            }
            id = R.id.status_bar_view;
            View statusBarView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarView == null) {
                break missingId;
            }
            id = R.id.tree_click_event_ignore_widget_id;
            View treeClickEventIgnoreWidgetId = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventIgnoreWidgetId == null) {
                break missingId;
            }
            return new FragmentMainHomeRoleUniqueConfigBinding((LinearLayout) rootView, bannerGoldHall, cartView, gridAutoTopic, ivFloatBanner, llHeadlineLayout, llMainBar, recyclerView, showMoreTopic, statusBarView, treeClickEventIgnoreWidgetId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
