/*
 * Gives the player layout's code typed access to its twelve id'd views: a CbgMediaView2, three
 * ImageViews, four LinearLayouts, a ProgressBar, a SeekBar and two TextViews. inflate builds the
 * tree from the layout resource and always ends in bind. bind finds every view under the root in
 * field order, fails on the first missing id, and only then builds the immutable holder. The
 * binding keeps no state of its own beyond these references.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.module.video.modules.CbgMediaView2;

/**
 * View binding of layout/layout_common_cbg_player.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCommonCbgPlayerBinding implements ViewBinding {
    /**
     * Outer view of the player layout, returned by getRoot. It is never the same view as
     * videoContainer, because bind's lookups search only below the root.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Custom view class. If the view found under cbg_media_view is not a CbgMediaView2, the cast
     * at its lookup throws ClassCastException before any later id is checked.
     */
    @NonNull
    public final CbgMediaView2 cbgMediaView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivMute;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final LinearLayout layoutControl;

    @NonNull
    public final LinearLayout layoutMute;

    @NonNull
    public final LinearLayout layoutSeekTime;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvTotalTime;

    @NonNull
    public final LinearLayout videoContainer;

    /**
     * Reached only from bind after all twelve lookups succeed, so no field is ever null.
     */
    private LayoutCommonCbgPlayerBinding(@NonNull LinearLayout rootView,
            @NonNull CbgMediaView2 cbgMediaView,
            @NonNull ImageView ivCover,
            @NonNull ImageView ivMute,
            @NonNull ImageView ivPlay,
            @NonNull LinearLayout layoutControl,
            @NonNull LinearLayout layoutMute,
            @NonNull LinearLayout layoutSeekTime,
            @NonNull ProgressBar progressBar,
            @NonNull SeekBar seekBar,
            @NonNull TextView tvCurrentTime,
            @NonNull TextView tvTotalTime,
            @NonNull LinearLayout videoContainer) {
        this.rootView = rootView;
        this.cbgMediaView = cbgMediaView;
        this.ivCover = ivCover;
        this.ivMute = ivMute;
        this.ivPlay = ivPlay;
        this.layoutControl = layoutControl;
        this.layoutMute = layoutMute;
        this.layoutSeekTime = layoutSeekTime;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommonCbgPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the caller gets a detached root and must add it to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonCbgPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root. The parent, when
        // given, is used only for LayoutParams until the optional addView below.
        View root = inflater.inflate(R.layout.layout_common_cbg_player, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true with a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonCbgPlayerBinding bind(@NonNull View rootView) {
        // Holds the last id tried; the break leaves it on the missing one for the error message.
        int id;
        missingId: {
            id = R.id.cbg_media_view;
            // findChildViewById searches below rootView, not rootView itself, and returns null
            // when nothing matches.
            CbgMediaView2 cbgMediaView = ViewBindings.findChildViewById(rootView, id);
            if (cbgMediaView == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.iv_mute;
            ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
            if (ivMute == null) {
                break missingId;
            }
            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }
            id = R.id.layout_control;
            LinearLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutControl == null) {
                break missingId;
            }
            id = R.id.layout_mute;
            LinearLayout layoutMute = ViewBindings.findChildViewById(rootView, id);
            if (layoutMute == null) {
                break missingId;
            }
            id = R.id.layout_seek_time;
            LinearLayout layoutSeekTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeekTime == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }
            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }
            id = R.id.video_container;
            LinearLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout, for example
            // when bind is handed some other view.
            return new LayoutCommonCbgPlayerBinding((LinearLayout) rootView, cbgMediaView, ivCover, ivMute, ivPlay, layoutControl, layoutMute, layoutSeekTime, progressBar, seekBar, tvCurrentTime, tvTotalTime, videoContainer);
        }
        // Example: if iv_mute is absent, cbg_media_view and iv_cover were already found, id equals
        // R.id.iv_mute, and the exception text ends with a name of the form package:id/iv_mute.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
