package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_video_feed.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemVideoFeedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View cbgMediaView;

    @NonNull
    public final FrameLayout flEquipCard;

    @NonNull
    public final FrameLayout flVideoContainer;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivPlayIcon;

    @NonNull
    public final LinearLayout layoutActionTags;

    @NonNull
    public final LinearLayout layoutGiftCard;

    @NonNull
    public final LinearLayout layoutSeekTime;

    @NonNull
    public final LinearLayout layoutTopicCard;

    @NonNull
    public final LinearLayout layoutVideoLike;

    @NonNull
    public final LinearLayout llActionTags;

    @NonNull
    public final View rflMyHighlightVideoMask;

    @NonNull
    public final ProgressBar seekBar;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewMask;

    private ItemVideoFeedBinding(@NonNull LinearLayout rootView,
            @NonNull View cbgMediaView,
            @NonNull FrameLayout flEquipCard,
            @NonNull FrameLayout flVideoContainer,
            @NonNull ImageView ivCover,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivPlayIcon,
            @NonNull LinearLayout layoutActionTags,
            @NonNull LinearLayout layoutGiftCard,
            @NonNull LinearLayout layoutSeekTime,
            @NonNull LinearLayout layoutTopicCard,
            @NonNull LinearLayout layoutVideoLike,
            @NonNull LinearLayout llActionTags,
            @NonNull View rflMyHighlightVideoMask,
            @NonNull ProgressBar seekBar,
            @NonNull TextView tvDesc,
            @NonNull TextView tvTitle,
            @NonNull View viewMask) {
        this.rootView = rootView;
        this.cbgMediaView = cbgMediaView;
        this.flEquipCard = flEquipCard;
        this.flVideoContainer = flVideoContainer;
        this.ivCover = ivCover;
        this.ivIcon = ivIcon;
        this.ivPlayIcon = ivPlayIcon;
        this.layoutActionTags = layoutActionTags;
        this.layoutGiftCard = layoutGiftCard;
        this.layoutSeekTime = layoutSeekTime;
        this.layoutTopicCard = layoutTopicCard;
        this.layoutVideoLike = layoutVideoLike;
        this.llActionTags = llActionTags;
        this.rflMyHighlightVideoMask = rflMyHighlightVideoMask;
        this.seekBar = seekBar;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.viewMask = viewMask;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_video_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoFeedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cbg_media_view;
            View cbgMediaView = ViewBindings.findChildViewById(rootView, id);
            if (cbgMediaView == null) {
                break missingId;
            }
            id = R.id.fl_equip_card;
            FrameLayout flEquipCard = ViewBindings.findChildViewById(rootView, id);
            if (flEquipCard == null) {
                break missingId;
            }
            id = R.id.fl_video_container;
            FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (flVideoContainer == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.iv_play_icon;
            ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayIcon == null) {
                break missingId;
            }
            id = R.id.layout_action_tags;
            LinearLayout layoutActionTags = ViewBindings.findChildViewById(rootView, id);
            if (layoutActionTags == null) {
                break missingId;
            }
            id = R.id.layout_gift_card;
            LinearLayout layoutGiftCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutGiftCard == null) {
                break missingId;
            }
            id = R.id.layout_seek_time;
            LinearLayout layoutSeekTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeekTime == null) {
                break missingId;
            }
            id = R.id.layout_topic_card;
            LinearLayout layoutTopicCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopicCard == null) {
                break missingId;
            }
            id = R.id.layout_video_like;
            LinearLayout layoutVideoLike = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoLike == null) {
                break missingId;
            }
            id = R.id.ll_action_tags;
            LinearLayout llActionTags = ViewBindings.findChildViewById(rootView, id);
            if (llActionTags == null) {
                break missingId;
            }
            id = R.id.rfl_my_highlight_video_mask;
            View rflMyHighlightVideoMask = ViewBindings.findChildViewById(rootView, id);
            if (rflMyHighlightVideoMask == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.view_mask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }
            return new ItemVideoFeedBinding((LinearLayout) rootView, cbgMediaView, flEquipCard, flVideoContainer, ivCover, ivIcon, ivPlayIcon, layoutActionTags, layoutGiftCard, layoutSeekTime, layoutTopicCard, layoutVideoLike, llActionTags, rflMyHighlightVideoMask, seekBar, tvDesc, tvTitle, viewMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
