/*
 * Binds the install-guide layout to typed fields: inflate builds the tree and passes its root to
 * bind, which looks up three children by id in the order b, c, e and constructs the binding only
 * when all are found. The first missing one ends the search and is named in the thrown exception.
 * The root is held as a LinearLayout, and a and c forward to bind and inflate.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.tracker.widget.ExposureView;

/**
 * View binding of layout/layout_game_apk_download_install_guide.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameApkDownloadInstallGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExposureView b;

    /**
     * Typed as plain View, so the view carrying id c may be of any class without failing the
     * lookup.
     */
    @NonNull
    public final View c;

    @NonNull
    public final ImageView e;

    private LayoutGameApkDownloadInstallGuideBinding(@NonNull LinearLayout rootView,
            @NonNull ExposureView b,
            @NonNull View c,
            @NonNull ImageView e) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.e = e;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameApkDownloadInstallGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGameApkDownloadInstallGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false lets the parent supply layout params while bind
        // still receives the layout's own root.
        View root = inflater.inflate(R.layout.layout_game_apk_download_install_guide, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameApkDownloadInstallGuideBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id at the failing view: if c and
        // e are both absent, b is found, c returns null, the block exits with id = R.id.c, and e
        // is never searched.
        missingId: {
            id = R.id.b;
            ExposureView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            View c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.e;
            ImageView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            // Reached only with all three found; the cast fails if the root is not a LinearLayout.
            return new LayoutGameApkDownloadInstallGuideBinding((LinearLayout) rootView, b, c, e);
        }
        // getResourceName converts the int id to its package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadInstallGuideBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadInstallGuideBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadInstallGuideBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
