/*
 * Binds the home big-banner layout, whose root is a FrameLayout: inflate builds the tree and bind
 * fetches the banner and then the right-layer image by id, throwing on the first that is missing.
 * Both children and the root are held as final fields.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/layout_home_big_banner.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutHomeBigBannerBinding implements ViewBinding {
    /**
     * Typed FrameLayout; bind casts to it, so the layout's top element must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AdvertiseBanner banner;

    @NonNull
    public final ImageView ivRightLayer;

    private LayoutHomeBigBannerBinding(@NonNull FrameLayout rootView,
            @NonNull AdvertiseBanner banner,
            @NonNull ImageView ivRightLayer) {
        this.rootView = rootView;
        this.banner = banner;
        this.ivRightLayer = ivRightLayer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeBigBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeBigBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that bind gets this layout's root; the parent lends layout
        // params only.
        View root = inflater.inflate(R.layout.layout_home_big_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeBigBannerBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failing lookup: if iv_right_layer is absent, the banner is
        // found, the image lookup returns null, and the message names iv_right_layer.
        missingId: {
            id = R.id.banner;
            AdvertiseBanner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }
            id = R.id.iv_right_layer;
            // A view with this id that is not an ImageView fails the typed assignment with
            // ClassCastException.
            ImageView ivRightLayer = ViewBindings.findChildViewById(rootView, id);
            if (ivRightLayer == null) {
                break missingId;
            }
            return new LayoutHomeBigBannerBinding((FrameLayout) rootView, banner, ivRightLayer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
