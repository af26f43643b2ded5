/*
 * Gives typed access to the root LinearLayout and ten views of activity_auto_topic_list2, among
 * them a FlowRecyclerView, an ImageView and two TextViews. inflate builds the tree, and bind
 * resolves nine of the views by id in alphabetical order of their ids, stopping with a
 * NullPointerException at the first one not found. The tenth, layoutActivityRoot, is never looked
 * up: bind uses the root itself for it. After construction the binding only hands out these final
 * references.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;

/**
 * View binding of layout/activity_auto_topic_list2.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityAutoTopicList2Binding implements ViewBinding {
    /**
     * Same object as layoutActivityRoot, so changes made through either field reach one view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout autoTopicFilterContainer;

    @NonNull
    public final ImageView btnReturnToTop;

    @NonNull
    public final FlowRecyclerView flowRecyclerView;

    /**
     * Never looked up by id, so it cannot cause the missing-view exception; it is the root view,
     * cast.
     */
    @NonNull
    public final LinearLayout layoutActivityRoot;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutSearchAndSelectServer;

    @NonNull
    public final LinearLayout layoutTopicCoupon;

    @NonNull
    public final LinearLayout llLoadingViewTopic;

    @NonNull
    public final TextView txtMainSearchBox;

    @NonNull
    public final TextView txtSelectServer;

    /**
     * Private. Only bind calls it, passing rootView twice: once as the root and once as
     * layoutActivityRoot.
     */
    private ActivityAutoTopicList2Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout autoTopicFilterContainer,
            @NonNull ImageView btnReturnToTop,
            @NonNull FlowRecyclerView flowRecyclerView,
            @NonNull LinearLayout layoutActivityRoot,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutSearchAndSelectServer,
            @NonNull LinearLayout layoutTopicCoupon,
            @NonNull LinearLayout llLoadingViewTopic,
            @NonNull TextView txtMainSearchBox,
            @NonNull TextView txtSelectServer) {
        this.rootView = rootView;
        this.autoTopicFilterContainer = autoTopicFilterContainer;
        this.btnReturnToTop = btnReturnToTop;
        this.flowRecyclerView = flowRecyclerView;
        this.layoutActivityRoot = layoutActivityRoot;
        this.layoutContent = layoutContent;
        this.layoutSearchAndSelectServer = layoutSearchAndSelectServer;
        this.layoutTopicCoupon = layoutTopicCoupon;
        this.llLoadingViewTopic = llLoadingViewTopic;
        this.txtMainSearchBox = txtMainSearchBox;
        this.txtSelectServer = txtSelectServer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAutoTopicList2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutoTopicList2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here so the inflater returns the layout root, which bind needs.
        // Attaching, if asked, happens afterwards.
        View root = inflater.inflate(R.layout.activity_auto_topic_list2, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutoTopicList2Binding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, and a break leaves the failed id for the message below.
        // Example: with auto_topic_filter_container present and btn_return_to_top missing, the
        // second lookup breaks and the message names btn_return_to_top.
        missingId: {
            id = R.id.auto_topic_filter_container;
            LinearLayout autoTopicFilterContainer = ViewBindings.findChildViewById(rootView, id);
            if (autoTopicFilterContainer == null) {
                break missingId;
            }
            id = R.id.btn_return_to_top;
            ImageView btnReturnToTop = ViewBindings.findChildViewById(rootView, id);
            if (btnReturnToTop == null) {
                break missingId;
            }
            id = R.id.flow_recycler_view;
            // A view under this id must be a FlowRecyclerView; a plain view there fails the
            // assignment with ClassCastException.
            FlowRecyclerView flowRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (flowRecyclerView == null) {
                break missingId;
            }
            // the page binds its content view layout_activity_root itself
            LinearLayout layoutActivityRoot = (LinearLayout) rootView;
            // Lookups continue after the root is reused. None of them can find the root itself,
            // because findChildViewById only searches rootView's children and their descendants.
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_search_and_select_server;
            LinearLayout layoutSearchAndSelectServer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchAndSelectServer == null) {
                break missingId;
            }
            id = R.id.layout_topic_coupon;
            LinearLayout layoutTopicCoupon = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopicCoupon == null) {
                break missingId;
            }
            id = R.id.ll_loading_view_topic;
            LinearLayout llLoadingViewTopic = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingViewTopic == null) {
                break missingId;
            }
            id = R.id.txt_main_search_box;
            TextView txtMainSearchBox = ViewBindings.findChildViewById(rootView, id);
            if (txtMainSearchBox == null) {
                break missingId;
            }
            id = R.id.txt_select_server;
            TextView txtSelectServer = ViewBindings.findChildViewById(rootView, id);
            if (txtSelectServer == null) {
                break missingId;
            }
            // The root is cast to LinearLayout for both the root and layoutActivityRoot; a root of
            // another class throws ClassCastException before any binding exists.
            return new ActivityAutoTopicList2Binding((LinearLayout) rootView, autoTopicFilterContainer, btnReturnToTop, flowRecyclerView, layoutActivityRoot, layoutContent, layoutSearchAndSelectServer, layoutTopicCoupon, llLoadingViewTopic, txtMainSearchBox, txtSelectServer);
        }
        // getResourceName returns package:id/entry, giving for example a message ending in
        // id/txt_select_server.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
