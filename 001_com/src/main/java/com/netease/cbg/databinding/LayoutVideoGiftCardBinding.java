/*
 * Wraps the root LinearLayout of layout_video_gift_card and three views inside it: an icon, a
 * title and a subtitle. inflate builds the tree from the layout resource and hands it to bind.
 * bind finds each id in order and throws at the first one absent, so a returned instance has all
 * three. getRoot returns the root.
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
 * View binding of layout/layout_video_gift_card.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutVideoGiftCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The lookup for iv_icon searches only below this binding's root, so views with the same id in
     * other trees, such as the tips or action tag layouts, are never picked up.
     */
    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubTitle;

    /**
     * Private, so that only bind creates instances.
     */
    private LayoutVideoGiftCardBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvTitle,
            @NonNull TextView tvSubTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.tvSubTitle = tvSubTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVideoGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVideoGiftCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root; parent only supplies layout
        // params.
        View root = inflater.inflate(R.layout.layout_video_gift_card, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVideoGiftCardBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, and id is set before each lookup so
        // that it names the view that was missing.
        missingId: {
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutVideoGiftCardBinding((LinearLayout) rootView, ivIcon, tvTitle, tvSubTitle);
        }
        // Example: with iv_icon and tv_title found and tv_sub_title absent, the message ends with
        // package:id/tv_sub_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
