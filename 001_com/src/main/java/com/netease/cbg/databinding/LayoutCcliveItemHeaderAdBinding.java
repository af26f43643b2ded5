/*
 * Binds the cclive item header ad layout, whose one required child is an AdvertiseBanner under a
 * LinearLayout root. inflate creates the views and passes them to bind. bind checks the banner and
 * then builds the instance.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/layout_cclive_item_header_ad.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCcliveItemHeaderAdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * AdvertiseBanner is a project widget; the layout's banner_view must be of that class for the
     * lookup to type-match.
     */
    @NonNull
    public final AdvertiseBanner bannerView;

    private LayoutCcliveItemHeaderAdBinding(@NonNull LinearLayout rootView,
            @NonNull AdvertiseBanner bannerView) {
        this.rootView = rootView;
        this.bannerView = bannerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCcliveItemHeaderAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCcliveItemHeaderAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params, and false defers attachment to the flag.
        View root = inflater.inflate(R.layout.layout_cclive_item_header_ad, parent, false);
        if (attachToParent) {
            // Throws if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCcliveItemHeaderAdBinding bind(@NonNull View rootView) {
        int id;
        // Even with a single lookup, failure breaks out of the block to the shared error code
        // after it.
        missingId: {
            id = R.id.banner_view;
            AdvertiseBanner bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutCcliveItemHeaderAdBinding((LinearLayout) rootView, bannerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name of banner_view is what the message reports when the banner is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
