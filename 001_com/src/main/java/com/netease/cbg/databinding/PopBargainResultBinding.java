/*
 * Wraps one inflated pop_bargain_result tree and keeps its close button, two inner LinearLayouts
 * and two TextViews in typed fields. The inflate methods inflate the layout and pass the new root
 * to bind, and bind can also wrap a tree inflated elsewhere. bind either returns a binding with
 * all five views found beneath the root or throws, so a built instance never holds a null field.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/pop_bargain_result.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class PopBargainResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final LinearLayout contentView;

    @NonNull
    public final LinearLayout layoutGuideContainer;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    private PopBargainResultBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull LinearLayout contentView,
            @NonNull LinearLayout layoutGuideContainer,
            @NonNull TextView tvDesc,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.contentView = contentView;
        this.layoutGuideContainer = layoutGuideContainer;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopBargainResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater has nothing to build LayoutParams from, so the layout_*
        // attributes on the layout's root element are dropped and the caller must supply params
        // when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopBargainResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent goes in with attach set to false, so LayoutInflater uses it only to create
        // the root's LayoutParams; the add is done by hand below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.pop_bargain_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopBargainResultBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored just before its lookup, so a break out of this labeled block leaves id
        // holding the first view that came back null; with this fixed order, that is the one
        // reported when several are absent.
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.content_view;
            LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.layout_guide_container;
            LinearLayout layoutGuideContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutGuideContainer == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new PopBargainResultBinding((LinearLayout) rootView, btnClose, contentView, layoutGuideContainer, tvDesc, tvTitle);
        }
        // getResourceName turns the int into a package:type/name string; if btn_close is found but
        // content_view is not, the message ends in id/content_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
