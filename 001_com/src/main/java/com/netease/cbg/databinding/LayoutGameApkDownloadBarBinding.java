/*
 * Inflates or wraps layout_game_apk_download_bar and returns typed references to its FrameLayout
 * root and four children. Only the three-argument inflate exists, so callers must pass a parent
 * argument, which may be null, and an attach flag. That inflate always ends in bind, which checks
 * four ids in turn and throws a NullPointerException naming the first absent one.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_game_apk_download_bar.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameApkDownloadBarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout layoutInner;

    @NonNull
    public final TextView tvDownloadTip;

    /**
     * Typed as TextView, so only TextView members are available on it without a further cast.
     */
    @NonNull
    public final TextView btnDownloadAction;

    @NonNull
    public final ImageView ivClose;

    /**
     * The parameters follow the same order in which bind looks the views up.
     */
    private LayoutGameApkDownloadBarBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutInner,
            @NonNull TextView tvDownloadTip, @NonNull TextView btnDownloadAction, @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.layoutInner = layoutInner;
        this.tvDownloadTip = tvDownloadTip;
        this.btnDownloadAction = btnDownloadAction;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameApkDownloadBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here so the inflater does not attach; the parent, if given, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_game_apk_download_bar, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameApkDownloadBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is checked first, so a missing layout_inner is named regardless of the other
            // three views.
            id = R.id.layout_inner;
            LinearLayout layoutInner = ViewBindings.findChildViewById(rootView, id);
            if (layoutInner == null) {
                break missingId;
            }
            id = R.id.tv_download_tip;
            TextView tvDownloadTip = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadTip == null) {
                break missingId;
            }
            id = R.id.btn_download_action;
            TextView btnDownloadAction = ViewBindings.findChildViewById(rootView, id);
            if (btnDownloadAction == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            // The root is cast to FrameLayout; a root of another class throws ClassCastException
            // here, after all four lookups.
            return new LayoutGameApkDownloadBarBinding((FrameLayout) rootView, layoutInner, tvDownloadTip, btnDownloadAction, ivClose);
        }
        // Example: a missing iv_close leaves id at R.id.iv_close, and the text ends with its
        // package:id/iv_close name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
