/*
 * Gives typed access to the views of R.layout.fragment_video_feed. inflate builds the tree and
 * passes its root to bind. bind casts the root, finds thirteen children by id and wraps three of
 * those children in their own binding classes. Only when every lookup succeeds does it call the
 * private constructor, so all fourteen public fields are non-null. If a child is missing, the
 * lookups stop and a NullPointerException names the id that was not found.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;

/**
 * View binding of layout/fragment_video_feed.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentVideoFeedBinding implements ViewBinding {
    /**
     * The same object as layoutContainer, both set from the view passed to bind.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the root itself and not a child: findChildViewById searches only below rootView, so
     * the root cannot be found by id.
     */
    @NonNull
    public final FrameLayout layoutContainer;

    @NonNull
    public final CbgRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final FrameLayout adContainer;

    /**
     * Holds a binding object rather than a view; the part it wraps is rooted at the view found
     * under R.id.include_ad.
     */
    @NonNull
    public final LayoutVideoFeedAdBinding includeAd;

    @NonNull
    public final ImageView ivAdClose;

    @NonNull
    public final FrameLayout containerAdFloat;

    @NonNull
    public final FrameLayout oldContainerAdFloat;

    /**
     * Holds a nested binding, built from the view found under R.id.empty_state.
     */
    @NonNull
    public final LayoutVideoFeedEmptyBinding emptyState;

    /**
     * Holds a nested binding, built from the view found under R.id.loading_layout.
     */
    @NonNull
    public final LayoutVideoFeedLoadingBinding loadingLayout;

    private FragmentVideoFeedBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout layoutContainer,
            @NonNull CbgRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout layoutTop,
            @NonNull FrameLayout titleBar,
            @NonNull ImageView btnBack,
            @NonNull LinearLayout layoutBottom,
            @NonNull FrameLayout adContainer,
            @NonNull LayoutVideoFeedAdBinding includeAd,
            @NonNull ImageView ivAdClose,
            @NonNull FrameLayout containerAdFloat,
            @NonNull FrameLayout oldContainerAdFloat,
            @NonNull LayoutVideoFeedEmptyBinding emptyState,
            @NonNull LayoutVideoFeedLoadingBinding loadingLayout) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.layoutTop = layoutTop;
        this.titleBar = titleBar;
        this.btnBack = btnBack;
        this.layoutBottom = layoutBottom;
        this.adContainer = adContainer;
        this.includeAd = includeAd;
        this.ivAdClose = ivAdClose;
        this.containerAdFloat = containerAdFloat;
        this.oldContainerAdFloat = oldContainerAdFloat;
        this.emptyState = emptyState;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at parent.addView.
     */
    @NonNull
    public static FragmentVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, because inflate would otherwise return the
        // parent, and bind would then search the wrong tree.
        View root = inflater.inflate(R.layout.fragment_video_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is fixed, and id is updated before each lookup, so the thrown message names
     * the first id in this order that is missing.
     */
    @NonNull
    public static FragmentVideoFeedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup. A root that is not a FrameLayout therefore fails
            // at once with ClassCastException, before any id is checked.
            FrameLayout layoutContainer = (FrameLayout) rootView;
            id = R.id.refresh_layout;
            CbgRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.layout_top;
            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }
            id = R.id.title_bar;
            FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }
            id = R.id.ad_container;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }
            id = R.id.include_ad;
            // Typed as a plain View because it only serves as the root handed to
            // LayoutVideoFeedAdBinding.bind below.
            View includeAdRoot = ViewBindings.findChildViewById(rootView, id);
            if (includeAdRoot == null) {
                break missingId;
            }
            // Anything this nested bind call throws passes straight out of this method; it does
            // not go through the missingId exit.
            LayoutVideoFeedAdBinding includeAd = LayoutVideoFeedAdBinding.bind(includeAdRoot);
            id = R.id.iv_ad_close;
            ImageView ivAdClose = ViewBindings.findChildViewById(rootView, id);
            if (ivAdClose == null) {
                break missingId;
            }
            id = R.id.container_ad_float;
            FrameLayout containerAdFloat = ViewBindings.findChildViewById(rootView, id);
            if (containerAdFloat == null) {
                break missingId;
            }
            id = R.id.old_container_ad_float;
            FrameLayout oldContainerAdFloat = ViewBindings.findChildViewById(rootView, id);
            if (oldContainerAdFloat == null) {
                break missingId;
            }
            id = R.id.empty_state;
            View emptyStateRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateRoot == null) {
                break missingId;
            }
            // Runs only after the ad part and the ad containers were found, so a failure in this
            // call leaves those earlier lookups unused.
            LayoutVideoFeedEmptyBinding emptyState = LayoutVideoFeedEmptyBinding.bind(emptyStateRoot);
            id = R.id.loading_layout;
            View loadingLayoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayoutRoot == null) {
                break missingId;
            }
            // The last lookup. Past this point no break can happen, and the constructor gets only
            // non-null views.
            LayoutVideoFeedLoadingBinding loadingLayout = LayoutVideoFeedLoadingBinding.bind(loadingLayoutRoot);
            // The root is cast a second time here; it is the same object as layoutContainer.
            return new FragmentVideoFeedBinding((FrameLayout) rootView, layoutContainer, refreshLayout, recyclerView, layoutTop, titleBar, btnBack, layoutBottom, adContainer, includeAd, ivAdClose, containerAdFloat, oldContainerAdFloat, emptyState, loadingLayout);
        }
        // Reached only through a break, with id holding the id that was not found, for example
        // R.id.title_bar if that child is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
