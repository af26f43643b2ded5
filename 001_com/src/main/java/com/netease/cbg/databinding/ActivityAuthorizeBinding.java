/*
 * Gives typed access to the root LinearLayout and six views of activity_authorize: three switches,
 * two LinearLayout containers and one TextView. inflate builds the tree, and bind resolves each
 * view by id in a fixed order: switch_share_pyq, switch_buy_share_pyq and switch_onsale_share_pyq,
 * then the two containers, then tv_video_auto_play. The first id not found ends binding with a
 * NullPointerException. The binding holds these views and keeps no other state.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_authorize.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityAuthorizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Switch switchSharePyq;

    @NonNull
    public final Switch switchBuySharePyq;

    @NonNull
    public final Switch switchOnsaleSharePyq;

    @NonNull
    public final LinearLayout layoutCustomOptions;

    @NonNull
    public final LinearLayout layoutVideoAutoPlay;

    @NonNull
    public final TextView tvVideoAutoPlay;

    /**
     * Private, so a binding comes only from bind, which has checked every view before calling it.
     */
    private ActivityAuthorizeBinding(@NonNull LinearLayout rootView,
            @NonNull Switch switchSharePyq,
            @NonNull Switch switchBuySharePyq,
            @NonNull Switch switchOnsaleSharePyq,
            @NonNull LinearLayout layoutCustomOptions,
            @NonNull LinearLayout layoutVideoAutoPlay,
            @NonNull TextView tvVideoAutoPlay) {
        this.rootView = rootView;
        this.switchSharePyq = switchSharePyq;
        this.switchBuySharePyq = switchBuySharePyq;
        this.switchOnsaleSharePyq = switchOnsaleSharePyq;
        this.layoutCustomOptions = layoutCustomOptions;
        this.layoutVideoAutoPlay = layoutVideoAutoPlay;
        this.tvVideoAutoPlay = tvVideoAutoPlay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false still lets the layout's layout_* attributes become
        // LayoutParams, while the returned view stays the layout's own root.
        View root = inflater.inflate(R.layout.activity_authorize, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthorizeBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup so that, after a break, it holds the id that
        // failed.
        missingId: {
            id = R.id.switch_share_pyq;
            // findChildViewById searches the descendants of rootView. A match of the wrong class
            // fails the assignment with ClassCastException instead of reaching the null check.
            Switch switchSharePyq = ViewBindings.findChildViewById(rootView, id);
            if (switchSharePyq == null) {
                break missingId;
            }
            id = R.id.switch_buy_share_pyq;
            Switch switchBuySharePyq = ViewBindings.findChildViewById(rootView, id);
            if (switchBuySharePyq == null) {
                break missingId;
            }
            id = R.id.switch_onsale_share_pyq;
            Switch switchOnsaleSharePyq = ViewBindings.findChildViewById(rootView, id);
            if (switchOnsaleSharePyq == null) {
                break missingId;
            }
            id = R.id.layout_custom_options;
            LinearLayout layoutCustomOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutCustomOptions == null) {
                break missingId;
            }
            id = R.id.layout_video_auto_play;
            LinearLayout layoutVideoAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideoAutoPlay == null) {
                break missingId;
            }
            id = R.id.tv_video_auto_play;
            TextView tvVideoAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoAutoPlay == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other root class fails this cast.
            return new ActivityAuthorizeBinding((LinearLayout) rootView, switchSharePyq, switchBuySharePyq, switchOnsaleSharePyq, layoutCustomOptions, layoutVideoAutoPlay, tvVideoAutoPlay);
        }
        // Reached only through a break. For example, a missing layout_video_auto_play gives a
        // message ending in id/layout_video_auto_play.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
