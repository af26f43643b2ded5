/*
 * Binds the item_bargain_message_view layout, whose root must be a LinearLayout, to an ImageView,
 * a LinearLayout and four TextViews found by id beneath it. bind is the single point where
 * instances are made: both inflate overloads call it with the freshly inflated root. It checks
 * each id in turn and stops with a NullPointerException at the first missing view. The other
 * methods only create or return views, and nothing changes after construction.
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
 * View binding of layout/item_bargain_message_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemBargainMessageViewBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout; set once from the view passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout messageFlipper;

    @NonNull
    public final TextView tvSendTime;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    private ItemBargainMessageViewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull LinearLayout messageFlipper,
            @NonNull TextView tvSendTime,
            @NonNull TextView tvSubtitle,
            @NonNull TextView tvTime,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.messageFlipper = messageFlipper;
        this.tvSendTime = tvSendTime;
        this.tvSubtitle = tvSubtitle;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBargainMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBargainMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the inflated root. When attachToParent is true the root is
        // added to parent below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_bargain_message_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBargainMessageViewBinding bind(@NonNull View rootView) {
        int id;
        // The order of the checks fixes which id is reported when several are absent. With both
        // tv_time and tv_title missing, the break happens at tv_time and only that name appears in
        // the message.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.message_flipper;
            // A view with this id that is not a LinearLayout fails with ClassCastException at this
            // assignment, since the variable's type sets what findChildViewById returns.
            LinearLayout messageFlipper = ViewBindings.findChildViewById(rootView, id);
            if (messageFlipper == null) {
                break missingId;
            }
            id = R.id.tv_send_time;
            TextView tvSendTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSendTime == null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ItemBargainMessageViewBinding((LinearLayout) rootView, ivIcon, messageFlipper, tvSendTime, tvSubtitle, tvTime, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
