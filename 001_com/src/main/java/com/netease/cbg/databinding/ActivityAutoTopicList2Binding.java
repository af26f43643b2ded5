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
import com.netease.cbg.widget.CornerTextView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;

/**
 * View binding of layout/activity_auto_topic_list2.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityAutoTopicList2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout autoTopicFilterContainer;

    @NonNull
    public final ImageView btnReturnToTop;

    @NonNull
    public final CornerTextView cardItemTag;

    @NonNull
    public final FlowRecyclerView flowRecyclerView;

    @NonNull
    public final View idMenuShare;

    @NonNull
    public final ImageView ivTopicDescExpand;

    @NonNull
    public final ImageView ivTopicIcon;

    @NonNull
    public final LinearLayout layoutActivityRoot;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutCouponContainer;

    @NonNull
    public final TextView layoutDesc;

    @NonNull
    public final LinearLayout layoutSearchAndSelectServer;

    @NonNull
    public final LinearLayout layoutSortContainer;

    @NonNull
    public final LinearLayout layoutTopicCoupon;

    @NonNull
    public final LinearLayout llLoadingViewTopic;

    @NonNull
    public final View treeClickEventIgnoreWidgetId;

    @NonNull
    public final View treeClickEventLogAction;

    @NonNull
    public final TextView tvShowMore;

    @NonNull
    public final TextView tvTopicSubTitle;

    @NonNull
    public final TextView tvTopicTitle;

    @NonNull
    public final TextView txtMainSearchBox;

    @NonNull
    public final TextView txtSelectServer;

    private ActivityAutoTopicList2Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout autoTopicFilterContainer,
            @NonNull ImageView btnReturnToTop,
            @NonNull CornerTextView cardItemTag,
            @NonNull FlowRecyclerView flowRecyclerView,
            @NonNull View idMenuShare,
            @NonNull ImageView ivTopicDescExpand,
            @NonNull ImageView ivTopicIcon,
            @NonNull LinearLayout layoutActivityRoot,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutCouponContainer,
            @NonNull TextView layoutDesc,
            @NonNull LinearLayout layoutSearchAndSelectServer,
            @NonNull LinearLayout layoutSortContainer,
            @NonNull LinearLayout layoutTopicCoupon,
            @NonNull LinearLayout llLoadingViewTopic,
            @NonNull View treeClickEventIgnoreWidgetId,
            @NonNull View treeClickEventLogAction,
            @NonNull TextView tvShowMore,
            @NonNull TextView tvTopicSubTitle,
            @NonNull TextView tvTopicTitle,
            @NonNull TextView txtMainSearchBox,
            @NonNull TextView txtSelectServer) {
        this.rootView = rootView;
        this.autoTopicFilterContainer = autoTopicFilterContainer;
        this.btnReturnToTop = btnReturnToTop;
        this.cardItemTag = cardItemTag;
        this.flowRecyclerView = flowRecyclerView;
        this.idMenuShare = idMenuShare;
        this.ivTopicDescExpand = ivTopicDescExpand;
        this.ivTopicIcon = ivTopicIcon;
        this.layoutActivityRoot = layoutActivityRoot;
        this.layoutContent = layoutContent;
        this.layoutCouponContainer = layoutCouponContainer;
        this.layoutDesc = layoutDesc;
        this.layoutSearchAndSelectServer = layoutSearchAndSelectServer;
        this.layoutSortContainer = layoutSortContainer;
        this.layoutTopicCoupon = layoutTopicCoupon;
        this.llLoadingViewTopic = llLoadingViewTopic;
        this.treeClickEventIgnoreWidgetId = treeClickEventIgnoreWidgetId;
        this.treeClickEventLogAction = treeClickEventLogAction;
        this.tvShowMore = tvShowMore;
        this.tvTopicSubTitle = tvTopicSubTitle;
        this.tvTopicTitle = tvTopicTitle;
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
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutoTopicList2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_auto_topic_list2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutoTopicList2Binding bind(@NonNull View rootView) {
        int id;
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
            id = R.id.card_item_tag;
            CornerTextView cardItemTag = ViewBindings.findChildViewById(rootView, id);
            if (cardItemTag == null) {
                break missingId;
            }
            id = R.id.flow_recycler_view;
            FlowRecyclerView flowRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (flowRecyclerView == null) {
                break missingId;
            }
            id = R.id.id_menu_share;
            View idMenuShare = ViewBindings.findChildViewById(rootView, id);
            if (idMenuShare == null) {
                break missingId;
            }
            id = R.id.iv_topic_desc_expand;
            ImageView ivTopicDescExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivTopicDescExpand == null) {
                break missingId;
            }
            id = R.id.iv_topic_icon;
            ImageView ivTopicIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTopicIcon == null) {
                break missingId;
            }
            // the page binds its content view layout_activity_root itself
            LinearLayout layoutActivityRoot = (LinearLayout) rootView;
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_coupon_container;
            LinearLayout layoutCouponContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutCouponContainer == null) {
                break missingId;
            }
            id = R.id.layout_desc;
            TextView layoutDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutDesc == null) {
                break missingId;
            }
            id = R.id.layout_search_and_select_server;
            LinearLayout layoutSearchAndSelectServer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchAndSelectServer == null) {
                break missingId;
            }
            id = R.id.layout_sort_container;
            LinearLayout layoutSortContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSortContainer == null) {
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
            id = R.id.tree_click_event_ignore_widget_id;
            View treeClickEventIgnoreWidgetId = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventIgnoreWidgetId == null) {
                break missingId;
            }
            id = R.id.tree_click_event_log_action;
            View treeClickEventLogAction = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventLogAction == null) {
                break missingId;
            }
            id = R.id.tv_show_more;
            TextView tvShowMore = ViewBindings.findChildViewById(rootView, id);
            if (tvShowMore == null) {
                break missingId;
            }
            id = R.id.tv_topic_sub_title;
            TextView tvTopicSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicSubTitle == null) {
                break missingId;
            }
            id = R.id.tv_topic_title;
            TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicTitle == null) {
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
            return new ActivityAutoTopicList2Binding((LinearLayout) rootView, autoTopicFilterContainer, btnReturnToTop, cardItemTag, flowRecyclerView, idMenuShare, ivTopicDescExpand, ivTopicIcon, layoutActivityRoot, layoutContent, layoutCouponContainer, layoutDesc, layoutSearchAndSelectServer, layoutSortContainer, layoutTopicCoupon, llLoadingViewTopic, treeClickEventIgnoreWidgetId, treeClickEventLogAction, tvShowMore, tvTopicSubTitle, tvTopicTitle, txtMainSearchBox, txtSelectServer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
