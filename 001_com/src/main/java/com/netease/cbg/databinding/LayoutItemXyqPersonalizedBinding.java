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
import com.netease.cbg.R;
import com.netease.cbg.widget.nestedscroll.NestedParentRecyclerView;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/layout_item_xyq_personalized.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutItemXyqPersonalizedBinding implements ViewBinding {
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
    public final ImageView ivIcon;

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

    @NonNull
    public final TextView tvDesc;

    private LayoutItemXyqPersonalizedBinding(@NonNull LinearLayout rootView,
            @NonNull AdvertiseBanner bannerGoldHall,
            @NonNull View cartView,
            @NonNull GridView gridAutoTopic,
            @NonNull ImageView ivFloatBanner,
            @NonNull ImageView ivIcon,
            @NonNull LinearLayout llHeadlineLayout,
            @NonNull LinearLayout llMainBar,
            @NonNull NestedParentRecyclerView recyclerView,
            @NonNull View showMoreTopic,
            @NonNull View statusBarView,
            @NonNull View treeClickEventIgnoreWidgetId,
            @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.bannerGoldHall = bannerGoldHall;
        this.cartView = cartView;
        this.gridAutoTopic = gridAutoTopic;
        this.ivFloatBanner = ivFloatBanner;
        this.ivIcon = ivIcon;
        this.llHeadlineLayout = llHeadlineLayout;
        this.llMainBar = llMainBar;
        this.recyclerView = recyclerView;
        this.showMoreTopic = showMoreTopic;
        this.statusBarView = statusBarView;
        this.treeClickEventIgnoreWidgetId = treeClickEventIgnoreWidgetId;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemXyqPersonalizedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemXyqPersonalizedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_xyq_personalized, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemXyqPersonalizedBinding bind(@NonNull View rootView) {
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
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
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
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            return new LayoutItemXyqPersonalizedBinding((LinearLayout) rootView, bannerGoldHall, cartView, gridAutoTopic, ivFloatBanner, ivIcon, llHeadlineLayout, llMainBar, recyclerView, showMoreTopic, statusBarView, treeClickEventIgnoreWidgetId, tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
