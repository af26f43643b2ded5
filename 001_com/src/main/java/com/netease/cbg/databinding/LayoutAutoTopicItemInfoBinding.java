/*
 * Provides typed fields for the auto topic item's info block: a corner tag, two images, article
 * and coupon containers, and four text views. inflate inflates the layout resource and passes the
 * root to bind. bind finds the nine children in a fixed order, and the constructor only runs once
 * every lookup succeeds. A missing child stops the search and becomes an exception naming that
 * child's id.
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
import com.netease.cbg.widget.CornerTextView;

/**
 * View binding of layout/layout_auto_topic_item_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutAutoTopicItemInfoBinding implements ViewBinding {
    /**
     * Root view, cast to LinearLayout in bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * CornerTextView is a project widget, so the layout must declare this id on that class or a
     * subclass of it.
     */
    @NonNull
    public final CornerTextView cardItemTag;

    @NonNull
    public final ImageView ivTopicDescExpand;

    @NonNull
    public final ImageView ivTopicIcon;

    @NonNull
    public final LinearLayout layoutArticle;

    @NonNull
    public final LinearLayout layoutCouponContainer;

    @NonNull
    public final TextView layoutDesc;

    @NonNull
    public final TextView tvShowMore;

    @NonNull
    public final TextView tvTopicSubTitle;

    @NonNull
    public final TextView tvTopicTitle;

    /**
     * Every parameter is a view bind has already found, so none of the final fields can be null
     * after construction.
     */
    private LayoutAutoTopicItemInfoBinding(@NonNull LinearLayout rootView,
            @NonNull CornerTextView cardItemTag,
            @NonNull ImageView ivTopicDescExpand,
            @NonNull ImageView ivTopicIcon,
            @NonNull LinearLayout layoutArticle,
            @NonNull LinearLayout layoutCouponContainer,
            @NonNull TextView layoutDesc,
            @NonNull TextView tvShowMore,
            @NonNull TextView tvTopicSubTitle,
            @NonNull TextView tvTopicTitle) {
        this.rootView = rootView;
        this.cardItemTag = cardItemTag;
        this.ivTopicDescExpand = ivTopicDescExpand;
        this.ivTopicIcon = ivTopicIcon;
        this.layoutArticle = layoutArticle;
        this.layoutCouponContainer = layoutCouponContainer;
        this.layoutDesc = layoutDesc;
        this.tvShowMore = tvShowMore;
        this.tvTopicSubTitle = tvTopicSubTitle;
        this.tvTopicTitle = tvTopicTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAutoTopicItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAutoTopicItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but false gives the root proper layout params without
        // attaching it.
        View root = inflater.inflate(R.layout.layout_auto_topic_item_info, parent, false);
        if (attachToParent) {
            // Attach only on request; parent must be non-null in that case.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAutoTopicItemInfoBinding bind(@NonNull View rootView) {
        int id;
        // The block collects all nine lookups so that any failure can break to one shared error
        // path. Suppose the first six views exist but tv_show_more does not: id equals
        // R.id.tv_show_more at the break, and tv_topic_sub_title and tv_topic_title are never
        // searched.
        missingId: {
            id = R.id.card_item_tag;
            // The lookup searches beneath rootView, not rootView itself.
            CornerTextView cardItemTag = ViewBindings.findChildViewById(rootView, id);
            if (cardItemTag == null) {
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
            id = R.id.layout_article;
            LinearLayout layoutArticle = ViewBindings.findChildViewById(rootView, id);
            if (layoutArticle == null) {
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
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new LayoutAutoTopicItemInfoBinding((LinearLayout) rootView, cardItemTag, ivTopicDescExpand, ivTopicIcon, layoutArticle, layoutCouponContainer, layoutDesc, tvShowMore, tvTopicSubTitle, tvTopicTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the id that failed, not the number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
