/*
 * Binds the expanded equipment-detail dialog layout: a LinearLayout root holding a close button, a
 * title text and a WrapContentViewPager. Creation always runs inflate, then bind, then the private
 * constructor, and the fields are fixed from then on. bind checks the three ids in the order
 * close_button, title_text, viewpager, and the first one that is missing aborts with an exception
 * naming it.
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
import com.netease.cbg.widget.WrapContentViewPager;

/**
 * View binding of layout/layout_dialog_equip_detail_expanded.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutDialogEquipDetailExpandedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final WrapContentViewPager viewpager;

    private LayoutDialogEquipDetailExpandedBinding(@NonNull LinearLayout rootView,
            @NonNull Button closeButton,
            @NonNull TextView titleText,
            @NonNull WrapContentViewPager viewpager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogEquipDetailExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogEquipDetailExpandedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout's own root. Passing a parent
        // still lets that root's layout params fit the parent, and the root is added to it only
        // when asked.
        View root = inflater.inflate(R.layout.layout_dialog_equip_detail_expanded, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogEquipDetailExpandedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order of these checks decides which id is reported when several are missing: a
            // layout lacking both close_button and viewpager is reported as missing close_button.
            id = R.id.close_button;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.viewpager;
            WrapContentViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }
            return new LayoutDialogEquipDetailExpandedBinding((LinearLayout) rootView, closeButton, titleText, viewpager);
        }
        // getResourceName turns the numeric id into its full resource name, in package:type/entry
        // form, so the message can be read. For example, a layout without title_text yields the
        // prefix text followed by a name ending in id/title_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
