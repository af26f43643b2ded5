/*
 * Binds the custom dialog item layout, handing code typed references to seventeen id'd views: two
 * plain Views, an EllipsizingTextView, an ImageView, a LinearLayout and twelve TextViews. inflate
 * builds the tree from the layout resource and passes its root to bind. bind resolves each id
 * below that root in declaration order, stops at the first one not found, and calls the private
 * constructor only when all are present. The object holds no state of its own besides those
 * references, so it reflects whatever the views later contain.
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
import com.netease.cbg.widget.EllipsizingTextView;

/**
 * View binding of layout/layout_custom_dialog_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCustomDialogItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed only as View, so callers get no widget-specific methods, and any view class under
     * arrow_down passes the lookup.
     */
    @NonNull
    public final View arrowDown;

    /**
     * Bound as an EllipsizingTextView; bind's cast fails if the layout puts any other class under
     * arrow_up.
     */
    @NonNull
    public final EllipsizingTextView arrowUp;

    @NonNull
    public final ImageView ivQuestion;

    /**
     * A LinearLayout found below the root. It is a different view from rootView, because lookups
     * skip the root itself.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final View tagViewTip;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView tvEnd;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvMid;

    @NonNull
    public final TextView tvMidBottom;

    @NonNull
    public final TextView tvPoundageDetail;

    @NonNull
    public final TextView tvPoundageLabel;

    @NonNull
    public final TextView tvStart;

    @NonNull
    public final TextView tvStartBehind;

    @NonNull
    public final TextView tvTabItem;

    @NonNull
    public final TextView tvTips;

    /**
     * Takes the root plus seventeen views, in the order bind finds them. Only bind calls this,
     * after its null checks.
     */
    private LayoutCustomDialogItemBinding(@NonNull LinearLayout rootView,
            @NonNull View arrowDown,
            @NonNull EllipsizingTextView arrowUp,
            @NonNull ImageView ivQuestion,
            @NonNull LinearLayout llContent,
            @NonNull View tagViewTip,
            @NonNull TextView textView1,
            @NonNull TextView tvEnd,
            @NonNull TextView tvInfo,
            @NonNull TextView tvLabel,
            @NonNull TextView tvMid,
            @NonNull TextView tvMidBottom,
            @NonNull TextView tvPoundageDetail,
            @NonNull TextView tvPoundageLabel,
            @NonNull TextView tvStart,
            @NonNull TextView tvStartBehind,
            @NonNull TextView tvTabItem,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.arrowDown = arrowDown;
        this.arrowUp = arrowUp;
        this.ivQuestion = ivQuestion;
        this.llContent = llContent;
        this.tagViewTip = tagViewTip;
        this.textView1 = textView1;
        this.tvEnd = tvEnd;
        this.tvInfo = tvInfo;
        this.tvLabel = tvLabel;
        this.tvMid = tvMid;
        this.tvMidBottom = tvMidBottom;
        this.tvPoundageDetail = tvPoundageDetail;
        this.tvPoundageLabel = tvPoundageLabel;
        this.tvStart = tvStart;
        this.tvStartBehind = tvStartBehind;
        this.tvTabItem = tvTabItem;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent, so whoever adds the root must set its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root. With true it would return
        // the parent, and bind would be given the wrong view.
        View root = inflater.inflate(R.layout.layout_custom_dialog_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomDialogItemBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the error path knows which one failed.
        int id;
        // Each of the seventeen lookups breaks to the error below on null, and later ids are not
        // checked once one fails.
        missingId: {
            id = R.id.arrow_down;
            View arrowDown = ViewBindings.findChildViewById(rootView, id);
            if (arrowDown == null) {
                break missingId;
            }
            id = R.id.arrow_up;
            // The generic lookup is cast to EllipsizingTextView here. A view of another class
            // throws ClassCastException, not the missing-view error.
            EllipsizingTextView arrowUp = ViewBindings.findChildViewById(rootView, id);
            if (arrowUp == null) {
                break missingId;
            }
            id = R.id.iv_question;
            ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ivQuestion == null) {
                break missingId;
            }
            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }
            id = R.id.tag_view_tip;
            View tagViewTip = ViewBindings.findChildViewById(rootView, id);
            if (tagViewTip == null) {
                break missingId;
            }
            // This id is camel case, so its error text would read id/textView1, unlike the
            // snake-case ids around it.
            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            id = R.id.tv_end;
            TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvEnd == null) {
                break missingId;
            }
            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }
            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }
            id = R.id.tv_mid;
            TextView tvMid = ViewBindings.findChildViewById(rootView, id);
            if (tvMid == null) {
                break missingId;
            }
            id = R.id.tv_mid_bottom;
            TextView tvMidBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvMidBottom == null) {
                break missingId;
            }
            id = R.id.tv_poundage_detail;
            TextView tvPoundageDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvPoundageDetail == null) {
                break missingId;
            }
            id = R.id.tv_poundage_label;
            TextView tvPoundageLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPoundageLabel == null) {
                break missingId;
            }
            id = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }
            id = R.id.tv_start_behind;
            TextView tvStartBehind = ViewBindings.findChildViewById(rootView, id);
            if (tvStartBehind == null) {
                break missingId;
            }
            id = R.id.tv_tab_item;
            TextView tvTabItem = ViewBindings.findChildViewById(rootView, id);
            if (tvTabItem == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            // The root cast to LinearLayout throws ClassCastException if bind was given a view of
            // another class.
            return new LayoutCustomDialogItemBinding((LinearLayout) rootView, arrowDown, arrowUp, ivQuestion, llContent, tagViewTip, textView1, tvEnd, tvInfo, tvLabel, tvMid, tvMidBottom, tvPoundageDetail, tvPoundageLabel, tvStart, tvStartBehind, tvTabItem, tvTips);
        }
        // Example: if tv_mid is missing after the first nine views were found, id equals
        // R.id.tv_mid and the message ends with package:id/tv_mid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
