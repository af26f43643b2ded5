/*
 * Binds R.layout.grid_item_party_card to seven typed child fields under a LinearLayout root.
 * inflate builds the tree and hands the root to bind. bind finds each child by id and builds the
 * instance only when none is missing; otherwise it throws a NullPointerException that names the
 * first absent id.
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

/**
 * View binding of layout/grid_item_party_card.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class GridItemPartyCardBinding implements ViewBinding {
    /**
     * The view that bind was given, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as plain View, so subclass methods need a cast.
     */
    @NonNull
    public final View badge;

    @NonNull
    public final ImageView bgImage;

    /**
     * A LinearLayout found as a child, separate from the LinearLayout root.
     */
    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final ImageView heroImage;

    @NonNull
    public final ImageView stageImage;

    @NonNull
    public final TextView subTitleView;

    @NonNull
    public final ImageView tagImage;

    /**
     * Private; the only caller is bind, after all seven views were found.
     */
    private GridItemPartyCardBinding(@NonNull LinearLayout rootView,
            @NonNull View badge,
            @NonNull ImageView bgImage,
            @NonNull LinearLayout cardLayout,
            @NonNull ImageView heroImage,
            @NonNull ImageView stageImage,
            @NonNull TextView subTitleView,
            @NonNull ImageView tagImage) {
        this.rootView = rootView;
        this.badge = badge;
        this.bgImage = bgImage;
        this.cardLayout = cardLayout;
        this.heroImage = heroImage;
        this.stageImage = stageImage;
        this.subTitleView = subTitleView;
        this.tagImage = tagImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is not attached to any view tree.
     */
    @NonNull
    public static GridItemPartyCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridItemPartyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that bind gets the inflated root and not the parent. If
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.grid_item_party_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up badge, bg_image, card_layout, hero_image, stage_image, sub_title_view and tag_image
     * in that order. If hero_image and tag_image are both absent, only hero_image is reported.
     */
    @NonNull
    public static GridItemPartyCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.badge;
            View badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }
            id = R.id.bg_image;
            ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
            if (bgImage == null) {
                break missingId;
            }
            id = R.id.card_layout;
            LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }
            id = R.id.hero_image;
            ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
            if (heroImage == null) {
                break missingId;
            }
            id = R.id.stage_image;
            ImageView stageImage = ViewBindings.findChildViewById(rootView, id);
            if (stageImage == null) {
                break missingId;
            }
            id = R.id.sub_title_view;
            TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleView == null) {
                break missingId;
            }
            id = R.id.tag_image;
            ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
            if (tagImage == null) {
                break missingId;
            }
            // The root is cast after every lookup has passed, so a root of the wrong type fails
            // with ClassCastException, not with the missing-view error.
            return new GridItemPartyCardBinding((LinearLayout) rootView, badge, bgImage, cardLayout, heroImage, stageImage, subTitleView, tagImage);
        }
        // Turns the int id into its resource name, so the message reads as package:id/name rather
        // than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
