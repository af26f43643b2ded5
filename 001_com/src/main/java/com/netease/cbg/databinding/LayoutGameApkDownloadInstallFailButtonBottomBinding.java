/*
 * Inflates or wraps layout_game_apk_download_install_fail_button_bottom and returns typed
 * references to its LinearLayout root and six children: two LinearLayouts, a plain View, an
 * ExposureView and two TextViews. Both inflate overloads end in bind. bind resolves the six ids in
 * declaration order and throws a NullPointerException with the resource name of the first one
 * missing. Otherwise it calls the private constructor, the only place the fields are set.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.tracker.widget.ExposureView;

/**
 * View binding of layout/layout_game_apk_download_install_fail_button_bottom.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameApkDownloadInstallFailButtonBottomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final LinearLayout buttonLayoutExtra;

    /**
     * Declared as a plain View, so bind accepts any view class under R.id.divider and only View
     * members are available on it.
     */
    @NonNull
    public final View divider;

    /**
     * A view of a class other than ExposureView under exposure_view throws ClassCastException in
     * bind rather than the missing-id exception.
     */
    @NonNull
    public final ExposureView exposureView;

    @NonNull
    public final TextView tvFeedback;

    @NonNull
    public final TextView tvInstallGuide;

    private LayoutGameApkDownloadInstallFailButtonBottomBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonContainer,
            @NonNull LinearLayout buttonLayoutExtra,
            @NonNull View divider,
            @NonNull ExposureView exposureView,
            @NonNull TextView tvFeedback,
            @NonNull TextView tvInstallGuide) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.buttonLayoutExtra = buttonLayoutExtra;
        this.divider = divider;
        this.exposureView = exposureView;
        this.tvFeedback = tvFeedback;
        this.tvInstallGuide = tvInstallGuide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameApkDownloadInstallFailButtonBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGameApkDownloadInstallFailButtonBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach; the flag is handled by addView below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_game_apk_download_install_fail_button_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameApkDownloadInstallFailButtonBottomBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id is stored before its lookup so the code past the block can name the one that
            // failed.
            id = R.id.button_container;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }
            id = R.id.button_layout_extra;
            LinearLayout buttonLayoutExtra = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayoutExtra == null) {
                break missingId;
            }
            id = R.id.divider;
            // Because the target type is View, this lookup cannot fail on a cast, only when the
            // view is absent.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.exposure_view;
            ExposureView exposureView = ViewBindings.findChildViewById(rootView, id);
            if (exposureView == null) {
                break missingId;
            }
            id = R.id.tv_feedback;
            TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }
            id = R.id.tv_install_guide;
            TextView tvInstallGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallGuide == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only here, after all six checks pass.
            return new LayoutGameApkDownloadInstallFailButtonBottomBinding((LinearLayout) rootView, buttonContainer, buttonLayoutExtra, divider, exposureView, tvFeedback, tvInstallGuide);
        }
        // Example: if button_layout_extra is missing, the first check passes, the second breaks,
        // and the message ends with the package:id/button_layout_extra name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
