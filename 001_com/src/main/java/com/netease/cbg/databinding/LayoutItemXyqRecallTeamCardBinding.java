/*
 * Binds a LinearLayout-rooted layout with an ImageView and four TextViews, each looked up by id.
 * The inflate overloads create the tree and call bind. bind either returns a binding with every
 * field set or throws, naming the first absent id. All references are final, so they stay tied to
 * the tree that was bound.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_item_xyq_recall_team_card.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutItemXyqRecallTeamCardBinding implements ViewBinding {
    /**
     * Root passed to bind; getRoot returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvIconMark;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvTitle;

    private LayoutItemXyqRecallTeamCardBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvIconMark,
            @NonNull TextView tvMsg,
            @NonNull TextView tvTag,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvIconMark = tvIconMark;
        this.tvMsg = tvMsg;
        this.tvTag = tvTag;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemXyqRecallTeamCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemXyqRecallTeamCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach false the inflater uses parent only for layout params; the optional addView
        // below is what attaches the root.
        View root = inflater.inflate(R.layout.layout_item_xyq_recall_team_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemXyqRecallTeamCardBinding bind(@NonNull View rootView) {
        int id;
        // Order: iv_icon, tv_icon_mark, tv_msg, tv_tag, tv_title. Example: with tv_msg missing,
        // the break leaves id at R.id.tv_msg, and tv_tag and tv_title are not searched.
        missingId: {
            id = R.id.iv_icon;
            // Searches below the root only, so an iv_icon id on the root view itself is not
            // matched.
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_icon_mark;
            TextView tvIconMark = ViewBindings.findChildViewById(rootView, id);
            if (tvIconMark == null) {
                break missingId;
            }
            id = R.id.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }
            id = R.id.tv_tag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // All five lookups succeeded when control gets here, so no field can be null.
            return new LayoutItemXyqRecallTeamCardBinding((LinearLayout) rootView, ivIcon, tvIconMark, tvMsg, tvTag, tvTitle);
        }
        // The resource name is in package:type/entry form, such as package:id/tv_msg for the
        // example above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
