/*
 * Binds the item_bargin_tips_btn layout, whose root must be a LinearLayout, to its one TextView
 * with id tv_btn_text. Both inflate overloads build the tree and pass the root to bind, which
 * fails if that child is absent.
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
 * View binding of layout/item_bargin_tips_btn.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemBarginTipsBtnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBtnText;

    private ItemBarginTipsBtnBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvBtnText) {
        this.rootView = rootView;
        this.tvBtnText = tvBtnText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBarginTipsBtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBarginTipsBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflated root as the return value so that bind sees it; parent only
        // supplies layout params, and attaching is done separately.
        View root = inflater.inflate(R.layout.item_bargin_tips_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBarginTipsBtnBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the error path can only report tv_btn_text.
        missingId: {
            id = R.id.tv_btn_text;
            TextView tvBtnText = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnText == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here.
            return new ItemBarginTipsBtnBinding((LinearLayout) rootView, tvBtnText);
        }
        // Converts the numeric id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
