/*
 * Holds the eight views of the AI entrance pop-up: close and confirm buttons, a content container,
 * an image, and four text views. Its root is a BubbleLinearLayout from the bubbleview library.
 * inflate builds the layout from its resource and hands the root to bind. bind resolves each child
 * by id in declaration order. Once all are found it builds the instance; otherwise it throws
 * naming the first absent view, and later lookups are skipped.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_ai_entrance_pop_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutAiEntrancePopViewBinding implements ViewBinding {
    /**
     * Typed as BubbleLinearLayout because bind casts the root to that class, and getRoot returns
     * it with that type.
     */
    @NonNull
    private final BubbleLinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvAiPushContent;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come from bind, which checks every argument first; each parameter
     * receives a non-null view.
     */
    private LayoutAiEntrancePopViewBinding(@NonNull BubbleLinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull Button btnConfirm,
            @NonNull LinearLayout contentView,
            @NonNull ImageView ivImage,
            @NonNull TextView tvAiPushContent,
            @NonNull TextView tvButton,
            @NonNull TextView tvTips,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.contentView = contentView;
        this.ivImage = ivImage;
        this.tvAiPushContent = tvAiPushContent;
        this.tvButton = tvButton;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public BubbleLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAiEntrancePopViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAiEntrancePopViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent yields correct layout params for the root, and false defers
        // attachment to the flag check below.
        View root = inflater.inflate(R.layout.layout_ai_entrance_pop_view, parent, false);
        if (attachToParent) {
            // Attaching here after a non-attaching inflate returns the layout's own root, not the
            // parent, which bind needs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAiEntrancePopViewBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block used as a single exit for failures. For example, if btn_close and
        // btn_confirm are found but content_view is not, id holds R.id.content_view at the break,
        // and the five remaining lookups never run.
        missingId: {
            id = R.id.btn_close;
            // ViewBindings.findChildViewById searches the children of rootView, so the root's own
            // id would not match.
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.tv_ai_push_content;
            TextView tvAiPushContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAiPushContent == null) {
                break missingId;
            }
            id = R.id.tv_button;
            TextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if the root is not a BubbleLinearLayout.
            return new LayoutAiEntrancePopViewBinding((BubbleLinearLayout) rootView, btnClose, btnConfirm, contentView, ivImage, tvAiPushContent, tvButton, tvTips, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException whose message carries the resource name of the id left in
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
