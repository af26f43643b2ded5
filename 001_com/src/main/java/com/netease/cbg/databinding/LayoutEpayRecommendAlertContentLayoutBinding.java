/*
 * Binds the content layout of the payment recommendation alert, which needs only one id'd
 * descendant, an icon. It follows the usual chain: inflate creates the tree and bind finds the
 * icon. The root is cast to LinearLayout and a fixed holder is returned, or an exception names the
 * missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_epay_recommend_alert_content_layout.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEpayRecommendAlertContentLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    private LayoutEpayRecommendAlertContentLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEpayRecommendAlertContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEpayRecommendAlertContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so that bind gets the layout's own root. The parent affects only the
        // layout params, and the root is added to the parent afterwards when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_epay_recommend_alert_content_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEpayRecommendAlertContentLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only required child. A layout without it fails at this single check, and the
            // message names icon.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            // The root is cast only here, after the icon is found, so a non-LinearLayout root
            // fails with ClassCastException rather than the missing-id exception.
            return new LayoutEpayRecommendAlertContentLayoutBinding((LinearLayout) rootView, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
