/*
 * Binds the fragment_child_select_game_all_tab layout. inflate creates the view tree, and bind
 * looks up an AlphabetView, a RecyclerView and a TextView by id. It returns a holder with all
 * three, or throws NullPointerException naming the first absent id.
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
import com.netease.cbgbase.widget.AlphabetView;

/**
 * View binding of layout/fragment_child_select_game_all_tab.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentChildSelectGameAllTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AlphabetView; a view of another class under this id would fail with
     * ClassCastException when the lookup result is assigned.
     */
    @NonNull
    public final AlphabetView alphabetView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTips;

    private FragmentChildSelectGameAllTabBinding(@NonNull LinearLayout rootView,
            @NonNull AlphabetView alphabetView,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.alphabetView = alphabetView;
        this.recyclerView = recyclerView;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChildSelectGameAllTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChildSelectGameAllTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_child_select_game_all_tab, parent, false);
        // Because the view is inflated with false and added by hand here, bind always receives the
        // inflated root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChildSelectGameAllTabBinding bind(@NonNull View rootView) {
        // Holds the most recently tried id, whose name is reported if that lookup fails.
        int id;
        missingId: {
            id = R.id.alphabet_view;
            AlphabetView alphabetView = ViewBindings.findChildViewById(rootView, id);
            if (alphabetView == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            // Reached only when alphabet_view, recycler_view and tv_tips were all found. The root
            // cast throws ClassCastException if the root is not a LinearLayout.
            return new FragmentChildSelectGameAllTabBinding((LinearLayout) rootView, alphabetView, recyclerView, tvTips);
        }
        // getResourceName turns the numeric id back into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
