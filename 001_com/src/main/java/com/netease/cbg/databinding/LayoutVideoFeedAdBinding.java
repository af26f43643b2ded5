/*
 * Wraps the root FrameLayout of layout_video_feed_ad and two views inside it: an ImageView and a
 * FixSVGAImageView. inflate builds the tree and passes it to bind. bind finds both ids in order
 * and throws at the first one absent. getRoot returns the root.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.xyqcbg.widget.FixSVGAImageView;

/**
 * View binding of layout/layout_video_feed_ad.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutVideoFeedAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivAd;

    /**
     * The view with this id must be a FixSVGAImageView or a subclass of it, or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final FixSVGAImageView ivAdSvga;

    private LayoutVideoFeedAdBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivAd,
            @NonNull FixSVGAImageView ivAdSvga) {
        this.rootView = rootView;
        this.ivAd = ivAd;
        this.ivAdSvga = ivAdSvga;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoFeedAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoFeedAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root; parent only supplies layout
        // params.
        View root = inflater.inflate(R.layout.layout_video_feed_ad, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoFeedAdBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, leaving id set to the missing view,
        // for example R.id.iv_ad_svga when only iv_ad was found.
        missingId: {
            id = R.id.iv_ad;
            ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
            if (ivAd == null) {
                break missingId;
            }
            id = R.id.iv_ad_svga;
            FixSVGAImageView ivAdSvga = ViewBindings.findChildViewById(rootView, id);
            if (ivAdSvga == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new LayoutVideoFeedAdBinding((FrameLayout) rootView, ivAd, ivAdSvga);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
