/*
 * Wraps the inflated fail-feedback layout in a typed object: inflate builds the view tree and
 * passes its root to bind, which looks up the ListView with id b and throws if it is absent. A
 * built binding therefore holds a LinearLayout root plus that ListView, and the a and c statics
 * forward to bind and inflate unchanged.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_game_apk_download_install_fail_feedback.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameApkDownloadInstallFailFeedbackBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts its argument to LinearLayout, so a root of any other class
     * fails with a ClassCastException before a binding exists.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Assigned once from a lookup that must succeed, so it is non-null on every binding this class
     * builds.
     */
    @NonNull
    public final ListView b;

    private LayoutGameApkDownloadInstallFailFeedbackBinding(@NonNull LinearLayout rootView,
            @NonNull ListView b) {
        this.rootView = rootView;
        this.b = b;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameApkDownloadInstallFailFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGameApkDownloadInstallFailFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is always false in this call and attaching is done by hand below, so root
        // is the layout's own top view, not the parent; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.layout_game_apk_download_install_fail_feedback, parent, false);
        // A true flag needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameApkDownloadInstallFailFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // If the lookup breaks out of this labelled block, id still holds R.id.b, and the
        // exception below names it.
        missingId: {
            id = R.id.b;
            ListView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            return new LayoutGameApkDownloadInstallFailFeedbackBinding((LinearLayout) rootView, b);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadInstallFailFeedbackBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadInstallFailFeedbackBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadInstallFailFeedbackBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
