/*
 * Holds the LinearLayout root of the item_third_login_account_info layout and its one text view
 * with an id. inflate produces the view tree, and bind finds the text view or fails with the
 * missing id's name if it is absent.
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
 * View binding of layout/item_third_login_account_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemThirdLoginAccountInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDisplayName;

    private ItemThirdLoginAccountInfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDisplayName) {
        this.rootView = rootView;
        this.tvDisplayName = tvDisplayName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemThirdLoginAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemThirdLoginAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Because attaching is never left to the inflater, the value returned is this layout's
        // root even when parent is given.
        View root = inflater.inflate(R.layout.item_third_login_account_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemThirdLoginAccountInfoBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup the labelled block has one break; id is still set first so the
        // shared error path after the block can report R.id.tv_display_name.
        missingId: {
            id = R.id.tv_display_name;
            TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (tvDisplayName == null) {
                break missingId;
            }
            return new ItemThirdLoginAccountInfoBinding((LinearLayout) rootView, tvDisplayName);
        }
        // Only reached when tv_display_name was not found under rootView; its resource name goes
        // into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
