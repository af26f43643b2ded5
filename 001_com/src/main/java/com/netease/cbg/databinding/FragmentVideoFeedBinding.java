package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_video_feed.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentVideoFeedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout adContainer;

    @NonNull
    public final Button btnBack;

    @NonNull
    public final LinearLayout containerAdFloat;

    @NonNull
    public final LinearLayout includeAd;

    @NonNull
    public final ImageView ivAdClose;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final View oldContainerAdFloat;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout refreshLayout;

    @NonNull
    public final TextView titleBar;

    private FragmentVideoFeedBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout adContainer,
            @NonNull Button btnBack,
            @NonNull LinearLayout containerAdFloat,
            @NonNull LinearLayout includeAd,
            @NonNull ImageView ivAdClose,
            @NonNull LinearLayout layoutBottom,
            @NonNull LinearLayout layoutContainer,
            @NonNull LinearLayout layoutTop,
            @NonNull LinearLayout loadingLayout,
            @NonNull View oldContainerAdFloat,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout refreshLayout,
            @NonNull TextView titleBar) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.btnBack = btnBack;
        this.containerAdFloat = containerAdFloat;
        this.includeAd = includeAd;
        this.ivAdClose = ivAdClose;
        this.layoutBottom = layoutBottom;
        this.layoutContainer = layoutContainer;
        this.layoutTop = layoutTop;
        this.loadingLayout = loadingLayout;
        this.oldContainerAdFloat = oldContainerAdFloat;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoFeedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ad_container;
            LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }
            id = R.id.btn_back;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.container_ad_float;
            LinearLayout containerAdFloat = ViewBindings.findChildViewById(rootView, id);
            if (containerAdFloat == null) {
                break missingId;
            }
            id = R.id.include_ad;
            LinearLayout includeAd = ViewBindings.findChildViewById(rootView, id);
            if (includeAd == null) {
                break missingId;
            }
            id = R.id.iv_ad_close;
            ImageView ivAdClose = ViewBindings.findChildViewById(rootView, id);
            if (ivAdClose == null) {
                break missingId;
            }
            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }
            id = R.id.layout_container;
            LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            id = R.id.layout_top;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }
            id = R.id.loading_layout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.old_container_ad_float;
            View oldContainerAdFloat = ViewBindings.findChildViewById(rootView, id);
            if (oldContainerAdFloat == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            LinearLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.title_bar;
            TextView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            return new FragmentVideoFeedBinding((LinearLayout) rootView, adContainer, btnBack, containerAdFloat, includeAd, ivAdClose, layoutBottom, layoutContainer, layoutTop, loadingLayout, oldContainerAdFloat, recyclerView, refreshLayout, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
