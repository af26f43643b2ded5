/*
 * Resolves the title and content text views of the item_pre_authorized_pay_tips layout once, at
 * bind time, so callers can set text without repeated findViewById calls. inflate creates the view
 * tree, and bind checks that both ids exist under the LinearLayout root before building the
 * binding, whose fields are final.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_pre_authorized_pay_tips.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemPreAuthorizedPayTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private ItemPreAuthorizedPayTipsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvContent,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPreAuthorizedPayTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPreAuthorizedPayTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach true, LayoutInflater.inflate would return parent instead of the layout's top
        // view, and bind would then search and cast the wrong view; inflating unattached and
        // adding afterwards avoids that.
        View root = inflater.inflate(R.layout.item_pre_authorized_pay_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPreAuthorizedPayTipsBinding bind(@NonNull View rootView) {
        int id;
        // tv_content is looked up before tv_title; if tv_content is present and tv_title absent,
        // id still holds R.id.tv_title at the break and the message names it.
        missingId: {
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            return new ItemPreAuthorizedPayTipsBinding((LinearLayout) rootView, tvContent, tvTitle);
        }
        // Reached only through a break, so id is always the id of a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
