/*
 * Binds a LinearLayout-rooted layout holding an AdvertiseBanner, an ImageView, two ViewFlippers
 * and two views typed only as View. inflate creates the tree and passes it to bind, which looks up
 * the six views by id in a set order. bind returns only when every lookup succeeds and otherwise
 * throws, naming the first missing id. Fields are final and public.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/layout_item_xyq_user_recall.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutItemXyqUserRecallBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AdvertiseBanner, so the view with id banner_view must be that class or a subclass,
     * or bind throws ClassCastException.
     */
    @NonNull
    public final AdvertiseBanner bannerView;

    @NonNull
    public final ImageView ivBackground;

    /**
     * Kept as a plain View, so any view class with this id passes the lookup.
     */
    @NonNull
    public final View rightBottomExposureView;

    @NonNull
    public final ViewFlipper rightBottomVf;

    @NonNull
    public final View rightTopExposureView;

    @NonNull
    public final ViewFlipper rightTopVf;

    private LayoutItemXyqUserRecallBinding(@NonNull LinearLayout rootView,
            @NonNull AdvertiseBanner bannerView,
            @NonNull ImageView ivBackground,
            @NonNull View rightBottomExposureView,
            @NonNull ViewFlipper rightBottomVf,
            @NonNull View rightTopExposureView,
            @NonNull ViewFlipper rightTopVf) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.ivBackground = ivBackground;
        this.rightBottomExposureView = rightBottomExposureView;
        this.rightBottomVf = rightBottomVf;
        this.rightTopExposureView = rightTopExposureView;
        this.rightTopVf = rightTopVf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemXyqUserRecallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemXyqUserRecallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false, so the root is added to parent only through addView below when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_xyq_user_recall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemXyqUserRecallBinding bind(@NonNull View rootView) {
        int id;
        // Order: banner_view, iv_background, right_bottom_exposure_view, right_bottom_vf,
        // right_top_exposure_view, right_top_vf. id is set before each search, so after a break it
        // holds the first absent id.
        missingId: {
            id = R.id.banner_view;
            AdvertiseBanner bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            id = R.id.iv_background;
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }
            id = R.id.right_bottom_exposure_view;
            // The generic return is inferred as View here, so this lookup cannot fail on the
            // view's class, only on absence.
            View rightBottomExposureView = ViewBindings.findChildViewById(rootView, id);
            if (rightBottomExposureView == null) {
                break missingId;
            }
            id = R.id.right_bottom_vf;
            // Example: if right_bottom_vf is missing, the break leaves id at R.id.right_bottom_vf
            // and the two right_top views are not searched.
            ViewFlipper rightBottomVf = ViewBindings.findChildViewById(rootView, id);
            if (rightBottomVf == null) {
                break missingId;
            }
            id = R.id.right_top_exposure_view;
            View rightTopExposureView = ViewBindings.findChildViewById(rootView, id);
            if (rightTopExposureView == null) {
                break missingId;
            }
            id = R.id.right_top_vf;
            ViewFlipper rightTopVf = ViewBindings.findChildViewById(rootView, id);
            if (rightTopVf == null) {
                break missingId;
            }
            // Reached only with all six views found.
            return new LayoutItemXyqUserRecallBinding((LinearLayout) rootView, bannerView, ivBackground, rightBottomExposureView, rightBottomVf, rightTopExposureView, rightTopVf);
        }
        // The package:type/entry name of the missing id goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
