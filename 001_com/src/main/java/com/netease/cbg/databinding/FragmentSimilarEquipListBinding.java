/*
 * Holds the four required views of the similar-equipment list layout under a LinearLayout root:
 * two LinearLayouts, a RecyclerView and a TextView. Either inflate overload creates the tree and
 * ends in bind. bind may also be called on a tree built elsewhere; in both cases it looks up ids
 * in a fixed order and throws on the first one it cannot find. The constructor is private and
 * reached only from bind, so a binding never exists with a missing view.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_similar_equip_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentSimilarEquipListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout equipContainer;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvSaleTime;

    private FragmentSimilarEquipListBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout equipContainer,
            @NonNull LinearLayout layoutEmpty,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView tvSaleTime) {
        // Only references are stored, so changes made through these fields act on the live views
        // in the tree.
        this.rootView = rootView;
        this.equipContainer = equipContainer;
        this.layoutEmpty = layoutEmpty;
        this.recyclerView = recyclerView;
        this.tvSaleTime = tvSaleTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSimilarEquipListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate(inflater, null, false): no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSimilarEquipListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_similar_equip_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSimilarEquipListBinding bind(@NonNull View rootView) {
        int id;
        // The block is left normally only by the return inside it. Every failed null check leaves
        // through break, with id set to the failing lookup.
        missingId: {
            id = R.id.equip_container;
            LinearLayout equipContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipContainer == null) {
                break missingId;
            }
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // This is the last lookup; tv_sale_time is reported only if the three earlier ids were
            // all found.
            id = R.id.tv_sale_time;
            TextView tvSaleTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSaleTime == null) {
                break missingId;
            }
            return new FragmentSimilarEquipListBinding((LinearLayout) rootView, equipContainer, layoutEmpty, recyclerView, tvSaleTime);
        }
        // The message joins the fixed prefix with the full resource name. For example, a missing
        // recycler_view gives text ending in :id/recycler_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
