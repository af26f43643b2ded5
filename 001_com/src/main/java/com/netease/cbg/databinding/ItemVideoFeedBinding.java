/*
 * Binds the item_video_feed layout, whose root is an ExposureView, to typed references for 28
 * views looked up by id. Five of those references are bindings of included layouts,
 * layoutSeekTime, layoutVideoLike, layoutTopicCard, layoutGiftCard and bottomLayout, each built by
 * passing the included root to that binding's own bind. inflate builds the tree and hands it to
 * bind, which walks the ids in field order, stops at the first one missing and reports it. Only a
 * complete walk produces an instance, through the private constructor, so every field is set.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.widget.ExpandableTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.module.video.modules.CbgMediaView2;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbgbase.widget.RatioFrameLayout;

/**
 * View binding of layout/item_video_feed.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemVideoFeedBinding implements ViewBinding {
    /**
     * An ExposureView rather than a plain layout class; bind's cast requires the layout's top view
     * to be one.
     */
    @NonNull
    private final ExposureView rootView;

    @NonNull
    public final FrameLayout flVideoContainer;

    /**
     * Typed as CbgMediaView2; the view with id cbg_media_view must be of that class or its
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CbgMediaView2 cbgMediaView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final RatioFrameLayout rflMyHighlightVideoMask;

    /**
     * Declared as plain View, so bind only checks that a view with this id exists, whatever its
     * class; the same holds for viewMask and extraView.
     */
    @NonNull
    public final View horizontalView;

    @NonNull
    public final FrameLayout controlsView;

    @NonNull
    public final View viewMask;

    @NonNull
    public final ImageView ivPlayIcon;

    /**
     * A nested binding rather than a view: bind finds the included layout's root by id and builds
     * this from it with LayoutVideoSeekTimeBinding.bind, so the included views are reached through
     * this field.
     */
    @NonNull
    public final LayoutVideoSeekTimeBinding layoutSeekTime;

    @NonNull
    public final ImageView ivMute;

    /**
     * Nested binding built from the view found with id layout_video_like.
     */
    @NonNull
    public final LayoutVideoLikeBinding layoutVideoLike;

    @NonNull
    public final ImageView fullScreenButton;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Must be an ExpandableTextView, not just any TextView, for the assignment in bind to succeed.
     */
    @NonNull
    public final ExpandableTextView tvDesc;

    @NonNull
    public final HorizontalScrollView layoutActionTags;

    @NonNull
    public final LinearLayout llActionTags;

    @NonNull
    public final LayoutVideoTopicCardBinding layoutTopicCard;

    @NonNull
    public final LayoutVideoGiftCardBinding layoutGiftCard;

    @NonNull
    public final FrameLayout flEquipCard;

    @NonNull
    public final LinearLayout tabContainer;

    /**
     * Material Components TabLayout; its class is checked by the cast on assignment in bind.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageView tabFullScreenButton;

    /**
     * Nested binding built from the view found with id bottom_layout, the last included layout
     * bind wraps.
     */
    @NonNull
    public final LayoutVideoFeedBottomBinding bottomLayout;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final View extraView;

    private ItemVideoFeedBinding(@NonNull ExposureView rootView,
            @NonNull FrameLayout flVideoContainer,
            @NonNull CbgMediaView2 cbgMediaView,
            @NonNull ImageView ivCover,
            @NonNull RatioFrameLayout rflMyHighlightVideoMask,
            @NonNull View horizontalView,
            @NonNull FrameLayout controlsView,
            @NonNull View viewMask,
            @NonNull ImageView ivPlayIcon,
            @NonNull LayoutVideoSeekTimeBinding layoutSeekTime,
            @NonNull ImageView ivMute,
            @NonNull LayoutVideoLikeBinding layoutVideoLike,
            @NonNull ImageView fullScreenButton,
            @NonNull LinearLayout infoLayout,
            @NonNull ImageView ivIcon,
            @NonNull ScrollView scrollView,
            @NonNull TextView tvTitle,
            @NonNull ExpandableTextView tvDesc,
            @NonNull HorizontalScrollView layoutActionTags,
            @NonNull LinearLayout llActionTags,
            @NonNull LayoutVideoTopicCardBinding layoutTopicCard,
            @NonNull LayoutVideoGiftCardBinding layoutGiftCard,
            @NonNull FrameLayout flEquipCard,
            @NonNull LinearLayout tabContainer,
            @NonNull TabLayout tabLayout,
            @NonNull ImageView tabFullScreenButton,
            @NonNull LayoutVideoFeedBottomBinding bottomLayout,
            @NonNull SeekBar seekBar,
            @NonNull View extraView) {
        this.rootView = rootView;
        this.flVideoContainer = flVideoContainer;
        this.cbgMediaView = cbgMediaView;
        this.ivCover = ivCover;
        this.rflMyHighlightVideoMask = rflMyHighlightVideoMask;
        this.horizontalView = horizontalView;
        this.controlsView = controlsView;
        this.viewMask = viewMask;
        this.ivPlayIcon = ivPlayIcon;
        this.layoutSeekTime = layoutSeekTime;
        this.ivMute = ivMute;
        this.layoutVideoLike = layoutVideoLike;
        this.fullScreenButton = fullScreenButton;
        this.infoLayout = infoLayout;
        this.ivIcon = ivIcon;
        this.scrollView = scrollView;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.layoutActionTags = layoutActionTags;
        this.llActionTags = llActionTags;
        this.layoutTopicCard = layoutTopicCard;
        this.layoutGiftCard = layoutGiftCard;
        this.flEquipCard = flEquipCard;
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.tabFullScreenButton = tabFullScreenButton;
        this.bottomLayout = bottomLayout;
        this.seekBar = seekBar;
        this.extraView = extraView;
    }

    @Override
    @NonNull
    public ExposureView getRoot() {
        // Returns the ExposureView root, narrowing the ViewBinding getRoot type so callers need no
        // cast.
        return rootView;
    }

    @NonNull
    public static ItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no container and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is handled by addView below, never by the inflater, because attaching
        // during inflation would make inflate return parent and bind would then search and cast
        // the wrong view.
        View root = inflater.inflate(R.layout.item_video_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout's own ExposureView root here whether or not it was attached
        // above.
        return bind(root);
    }

    @NonNull
    public static ItemVideoFeedBinding bind(@NonNull View rootView) {
        int id;
        // All 28 lookups share one failure path: each sets id before searching, and the first null
        // result breaks out of this block, skipping every later lookup. The order follows the
        // field order, so a layout missing both iv_mute and seek_bar reports iv_mute.
        missingId: {
            id = R.id.fl_video_container;
            FrameLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (flVideoContainer == null) {
                break missingId;
            }
            id = R.id.cbg_media_view;
            CbgMediaView2 cbgMediaView = ViewBindings.findChildViewById(rootView, id);
            if (cbgMediaView == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.rfl_my_highlight_video_mask;
            RatioFrameLayout rflMyHighlightVideoMask = ViewBindings.findChildViewById(rootView, id);
            if (rflMyHighlightVideoMask == null) {
                break missingId;
            }
            id = R.id.horizontal_view;
            View horizontalView = ViewBindings.findChildViewById(rootView, id);
            if (horizontalView == null) {
                break missingId;
            }
            id = R.id.controls_view;
            FrameLayout controlsView = ViewBindings.findChildViewById(rootView, id);
            if (controlsView == null) {
                break missingId;
            }
            id = R.id.view_mask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }
            id = R.id.iv_play_icon;
            ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayIcon == null) {
                break missingId;
            }
            id = R.id.layout_seek_time;
            // For an included layout only its root is looked up here; a null root breaks out like
            // any other missing view, and a non-null one is passed to the nested binding's bind.
            View layoutSeekTimeRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeekTimeRoot == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups; whatever
            // LayoutVideoSeekTimeBinding.bind throws is not caught here and ends this bind before
            // iv_mute and the ids after it are tried.
            LayoutVideoSeekTimeBinding layoutSeekTime = LayoutVideoSeekTimeBinding.bind(layoutSeekTimeRoot);
            id = R.id.iv_mute;
            ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
            if (ivMute == null) {
                break missingId;
            }
            id = R.id.layout_video_like;
            View layoutVideoLikeRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoLikeRoot == null) {
                break missingId;
            }
            // Same pattern for layout_video_like: its root is found by id, then wrapped by its own
            // binding class.
            LayoutVideoLikeBinding layoutVideoLike = LayoutVideoLikeBinding.bind(layoutVideoLikeRoot);
            id = R.id.full_screen_button;
            ImageView fullScreenButton = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenButton == null) {
                break missingId;
            }
            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            ExpandableTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.layout_action_tags;
            HorizontalScrollView layoutActionTags = ViewBindings.findChildViewById(rootView, id);
            if (layoutActionTags == null) {
                break missingId;
            }
            id = R.id.ll_action_tags;
            LinearLayout llActionTags = ViewBindings.findChildViewById(rootView, id);
            if (llActionTags == null) {
                break missingId;
            }
            id = R.id.layout_topic_card;
            View layoutTopicCardRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopicCardRoot == null) {
                break missingId;
            }
            // layout_topic_card and layout_gift_card are each wrapped right after their roots are
            // found; a failure in either nested bind leaves later ids such as fl_equip_card
            // unchecked.
            LayoutVideoTopicCardBinding layoutTopicCard = LayoutVideoTopicCardBinding.bind(layoutTopicCardRoot);
            id = R.id.layout_gift_card;
            View layoutGiftCardRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutGiftCardRoot == null) {
                break missingId;
            }
            LayoutVideoGiftCardBinding layoutGiftCard = LayoutVideoGiftCardBinding.bind(layoutGiftCardRoot);
            id = R.id.fl_equip_card;
            FrameLayout flEquipCard = ViewBindings.findChildViewById(rootView, id);
            if (flEquipCard == null) {
                break missingId;
            }
            id = R.id.tab_container;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.tab_full_screen_button;
            ImageView tabFullScreenButton = ViewBindings.findChildViewById(rootView, id);
            if (tabFullScreenButton == null) {
                break missingId;
            }
            id = R.id.bottom_layout;
            View bottomLayoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayoutRoot == null) {
                break missingId;
            }
            // bottom_layout is the last nested binding; only seek_bar and extra_view remain to be
            // found after it.
            LayoutVideoFeedBottomBinding bottomLayout = LayoutVideoFeedBottomBinding.bind(bottomLayoutRoot);
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.extra_view;
            View extraView = ViewBindings.findChildViewById(rootView, id);
            if (extraView == null) {
                break missingId;
            }
            // Only reached when all 28 lookups and the five nested binds completed; the
            // ExposureView cast is the final check and throws ClassCastException if the layout
            // root is of another class.
            return new ItemVideoFeedBinding((ExposureView) rootView, flVideoContainer, cbgMediaView, ivCover, rflMyHighlightVideoMask, horizontalView, controlsView, viewMask, ivPlayIcon, layoutSeekTime, ivMute, layoutVideoLike, fullScreenButton, infoLayout, ivIcon, scrollView, tvTitle, tvDesc, layoutActionTags, llActionTags, layoutTopicCard, layoutGiftCard, flEquipCard, tabContainer, tabLayout, tabFullScreenButton, bottomLayout, seekBar, extraView);
        }
        // id still holds the id of the lookup that broke out, including the root id of an included
        // layout whose root was missing, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
