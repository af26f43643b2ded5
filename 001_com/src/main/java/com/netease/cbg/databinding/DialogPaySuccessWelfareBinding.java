/*
 * Binds the pay-success welfare dialog layout. inflate builds the views, and bind resolves nine
 * required children by id (three ImageViews, three LinearLayouts, an SVGAImageView, a
 * CountDownTextView and a title TextView) and stores them with the LinearLayout root. Lookups go
 * in field order from iv_close to tv_title, and the first missing one ends binding with a
 * NullPointerException naming it. Each field keeps the exact class of its view, so callers can use
 * widget-specific methods without casting.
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
import com.netease.cbgbase.widget.CountDownTextView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * View binding of layout/dialog_pay_success_welfare.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPaySuccessWelfareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivDialogTitle;

    @NonNull
    public final ImageView ivWelfare;

    @NonNull
    public final LinearLayout layoutDialogContent;

    @NonNull
    public final LinearLayout llBtnArea;

    @NonNull
    public final LinearLayout llWelfareDialogContainer;

    @NonNull
    public final SVGAImageView svgaLight;

    @NonNull
    public final CountDownTextView tvCountdownTime;

    @NonNull
    public final TextView tvTitle;

    private DialogPaySuccessWelfareBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivDialogTitle,
            @NonNull ImageView ivWelfare,
            @NonNull LinearLayout layoutDialogContent,
            @NonNull LinearLayout llBtnArea,
            @NonNull LinearLayout llWelfareDialogContainer,
            @NonNull SVGAImageView svgaLight,
            @NonNull CountDownTextView tvCountdownTime,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivDialogTitle = ivDialogTitle;
        this.ivWelfare = ivWelfare;
        this.layoutDialogContent = layoutDialogContent;
        this.llBtnArea = llBtnArea;
        this.llWelfareDialogContainer = llWelfareDialogContainer;
        this.svgaLight = svgaLight;
        this.tvCountdownTime = tvCountdownTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPaySuccessWelfareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPaySuccessWelfareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent gives the root parent-based layout params, while attach false keeps the
        // return value the layout root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_pay_success_welfare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPaySuccessWelfareBinding bind(@NonNull View rootView) {
        int id;
        // Worked case: if the first six views are found but svga_light is missing, id equals
        // R.id.svga_light when the break runs. tv_countdown_time and tv_title are never looked up,
        // and the message names svga_light.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_dialog_title;
            ImageView ivDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogTitle == null) {
                break missingId;
            }
            id = R.id.iv_welfare;
            ImageView ivWelfare = ViewBindings.findChildViewById(rootView, id);
            if (ivWelfare == null) {
                break missingId;
            }
            id = R.id.layout_dialog_content;
            LinearLayout layoutDialogContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutDialogContent == null) {
                break missingId;
            }
            id = R.id.ll_btn_area;
            LinearLayout llBtnArea = ViewBindings.findChildViewById(rootView, id);
            if (llBtnArea == null) {
                break missingId;
            }
            id = R.id.ll_welfare_dialog_container;
            LinearLayout llWelfareDialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (llWelfareDialogContainer == null) {
                break missingId;
            }
            id = R.id.svga_light;
            // The found view is cast to the local's class on assignment, so the views under
            // svga_light and tv_countdown_time must be of those classes or subclasses. Otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            SVGAImageView svgaLight = ViewBindings.findChildViewById(rootView, id);
            if (svgaLight == null) {
                break missingId;
            }
            id = R.id.tv_countdown_time;
            CountDownTextView tvCountdownTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdownTime == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order, which matches the lookup order.
            // Swapping two views of the same class here would still compile but store each under
            // the other's field.
            return new DialogPaySuccessWelfareBinding((LinearLayout) rootView, ivClose, ivDialogTitle, ivWelfare, layoutDialogContent, llBtnArea, llWelfareDialogContainer, svgaLight, tvCountdownTime, tvTitle);
        }
        // getResourceName maps the failed id to a name of the form package:id/entry, so the
        // exception text shows which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
