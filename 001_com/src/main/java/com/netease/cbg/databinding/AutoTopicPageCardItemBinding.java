/*
 * Binds the auto_topic_page_card_item layout, whose root is a RoundRectLayout, together with eight
 * views found below it by id and one more field that refers to the root itself. inflate builds the
 * tree and passes it to bind. bind checks the required ids in field order and either builds the
 * binding or throws, naming the first id it could not find. topicContainer and getRoot give the
 * same object, so callers can use either.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;

/**
 * View binding of layout/auto_topic_page_card_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class AutoTopicPageCardItemBinding implements ViewBinding {
    /**
     * Typed as RoundRectLayout, so bind's cast fails with a ClassCastException for any other root
     * class.
     */
    @NonNull
    private final RoundRectLayout rootView;

    /**
     * Typed only as View, so callers cast it themselves to use anything beyond View members.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout firstEquipContainer;

    @NonNull
    public final ImageView ivTopicIcon;

    @NonNull
    public final ImageView ivTopicMask;

    @NonNull
    public final FrameLayout secondEquipContainer;

    /**
     * Set from the root itself rather than found by id, so it is always the same object that
     * getRoot returns.
     */
    @NonNull
    public final RoundRectLayout topicContainer;

    @NonNull
    public final ConstraintLayout topicInfoLayout;

    @NonNull
    public final TextView tvTopicSubtitle;

    @NonNull
    public final TextView tvTopicTitle;

    /**
     * Private: bind is the only caller, and it passes the root twice, once as rootView and once as
     * topicContainer.
     */
    private AutoTopicPageCardItemBinding(@NonNull RoundRectLayout rootView,
            @NonNull View divider,
            @NonNull FrameLayout firstEquipContainer,
            @NonNull ImageView ivTopicIcon,
            @NonNull ImageView ivTopicMask,
            @NonNull FrameLayout secondEquipContainer,
            @NonNull RoundRectLayout topicContainer,
            @NonNull ConstraintLayout topicInfoLayout,
            @NonNull TextView tvTopicSubtitle,
            @NonNull TextView tvTopicTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.firstEquipContainer = firstEquipContainer;
        this.ivTopicIcon = ivTopicIcon;
        this.ivTopicMask = ivTopicMask;
        this.secondEquipContainer = secondEquipContainer;
        this.topicContainer = topicContainer;
        this.topicInfoLayout = topicInfoLayout;
        this.tvTopicSubtitle = tvTopicSubtitle;
        this.tvTopicTitle = tvTopicTitle;
    }

    @Override
    @NonNull
    public RoundRectLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoTopicPageCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoTopicPageCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the card's own root is returned. When attachToParent is
        // true, parent must be non-null because addView is then called on it.
        View root = inflater.inflate(R.layout.auto_topic_page_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoTopicPageCardItemBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so a break leaves the failing one available for the
        // message.
        int id;
        missingId: {
            // Each lookup sets id, then breaks out on null. The assignment to a FrameLayout,
            // ImageView, ConstraintLayout or TextView local throws a ClassCastException if the
            // view found under that id is of another class.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.first_equip_container;
            FrameLayout firstEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstEquipContainer == null) {
                break missingId;
            }
            id = R.id.iv_topic_icon;
            ImageView ivTopicIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivTopicIcon == null) {
                break missingId;
            }
            id = R.id.iv_topic_mask;
            ImageView ivTopicMask = ViewBindings.findChildViewById(rootView, id);
            if (ivTopicMask == null) {
                break missingId;
            }
            id = R.id.second_equip_container;
            FrameLayout secondEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondEquipContainer == null) {
                break missingId;
            }
            // The child lookup searches only below the root and never matches the root itself, so
            // the topic container is taken by casting the root. No id is set or checked for it,
            // and id still holds second_equip_container until the next lookup.
            RoundRectLayout topicContainer = (RoundRectLayout) rootView;
            // Lookups resume after the cast. If topic_info_layout and tv_topic_title were both
            // absent, the message would name topic_info_layout, the earlier of the two.
            id = R.id.topic_info_layout;
            ConstraintLayout topicInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (topicInfoLayout == null) {
                break missingId;
            }
            id = R.id.tv_topic_subtitle;
            TextView tvTopicSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_topic_title;
            TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicTitle == null) {
                break missingId;
            }
            // Reached only after all eight id lookups succeeded. rootView and topicContainer are
            // passed as the same object.
            return new AutoTopicPageCardItemBinding((RoundRectLayout) rootView, divider, firstEquipContainer, ivTopicIcon, ivTopicMask, secondEquipContainer, topicContainer, topicInfoLayout, tvTopicSubtitle, tvTopicTitle);
        }
        // Turns the failing id into its full resource name so the exception says which required
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
