/*
 * Binds the auto-search suggestion item layout. inflate creates the tree and passes its root to
 * bind, which needs tv_search_text beneath a LinearLayout root.
 */
package com.netease.cbg.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.condition.R;

/**
 * View binding of layout/item_auto_search_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemAutoSearchViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSearchText;

    private ItemAutoSearchViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSearchText) {
        this.rootView = rootView;
        this.tvSearchText = tvSearchText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAutoSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAutoSearchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false and a parent, the parent only supplies layout params; the
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_auto_search_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAutoSearchViewBinding bind(@NonNull View rootView) {
        // With a single child there is no labeled block; a missing view is reported right here by
        // its full resource name.
        int id = R.id.tv_search_text;
        TextView tvSearchText = ViewBindings.findChildViewById(rootView, id);
        if (tvSearchText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException when the root is some other view type.
        return new ItemAutoSearchViewBinding((LinearLayout) rootView, tvSearchText);
    }
}
