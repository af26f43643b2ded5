/*
 * Inflates or wraps layout_game_apk_download_download_guide and returns typed references to its
 * LinearLayout root and four children. The inflate and bind methods do the work. The method a and
 * the two c overloads are one-line forwards to bind and the matching inflate, so every entry point
 * takes the same path. Each one raises the same NullPointerException when any of the four ids is
 * absent.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.tracker.widget.ExposureView;

/**
 * View binding of layout/layout_game_apk_download_download_guide.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameApkDownloadDownloadGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Of type ExposureView, bound from R.id.b, and checked first in bind.
     */
    @NonNull
    public final ExposureView b;

    /**
     * Shares its name with the static c methods below; Java keeps field and method names apart, so
     * binding.c is this ImageView and c(...) is a call.
     */
    @NonNull
    public final ImageView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    private LayoutGameApkDownloadDownloadGuideBinding(@NonNull LinearLayout rootView,
            @NonNull ExposureView b,
            @NonNull ImageView c,
            @NonNull TextView d,
            @NonNull TextView e) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameApkDownloadDownloadGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and a false flag mean the root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGameApkDownloadDownloadGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; addView below does, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_game_apk_download_download_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameApkDownloadDownloadGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order is b, c, d, e, and the first one absent decides the error message.
            id = R.id.b;
            ExposureView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            ImageView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            TextView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            TextView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            // The LinearLayout cast runs only after all four children are found.
            return new LayoutGameApkDownloadDownloadGuideBinding((LinearLayout) rootView, b, c, d, e);
        }
        // Example: if R.id.d is absent, id still holds it after the break, and the message ends
        // with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadDownloadGuideBinding a(@NonNull View rootView) {
        // Gives the same result and the same exception as bind, since it only forwards.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadDownloadGuideBinding c(@NonNull LayoutInflater inflater) {
        // Forwards to inflate(inflater), which in turn passes a null parent and a false flag.
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static LayoutGameApkDownloadDownloadGuideBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // This overload of c is chosen by its three arguments; with attachToParent true, parent
        // must be non-null, as in the inflate it calls.
        return inflate(inflater, parent, attachToParent);
    }
}
