/*
 * Gives typed access to the single RecyclerView in the item_video_horizontal_rv layout. Both
 * inflate overloads inflate the layout and pass its root to bind, which can also be used on a view
 * inflated elsewhere. bind looks the RecyclerView up under the root and either returns a binding
 * holding root and list, or throws, so a returned binding never has a null field.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_video_horizontal_rv.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemVideoHorizontalRvBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private ItemVideoHorizontalRvBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoHorizontalRvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoHorizontalRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply LayoutParams for
        // the root's layout attributes; attaching happens only through addView below, which needs
        // a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_video_horizontal_rv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoHorizontalRvBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, so after it id still names the view
        // that was not found; the cast of rootView to LinearLayout is reached only after the
        // lookup succeeds.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            return new ItemVideoHorizontalRvBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
