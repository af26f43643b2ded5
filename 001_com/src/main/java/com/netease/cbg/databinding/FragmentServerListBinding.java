/*
 * Produces the server list layout's binding: an AlphabetView and a RecyclerView found under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind resolves both ids and
 * names the first missing one in the exception; otherwise it builds a holder whose fields never
 * change.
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
import com.netease.cbgbase.widget.AlphabetView;

/**
 * View binding of layout/fragment_server_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentServerListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AlphabetView alphabetView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentServerListBinding(@NonNull LinearLayout rootView,
            @NonNull AlphabetView alphabetView,
            @NonNull RecyclerView recyclerView) {
        // Fields are assigned once here and never changed, so a binding stays tied to the one view
        // tree it was built from.
        this.rootView = rootView;
        this.alphabetView = alphabetView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is used for layout params only; attachToParent decides separately whether addView
        // runs.
        View root = inflater.inflate(R.layout.fragment_server_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServerListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // alphabetView is looked up first, so if both ids are absent the message names
            // alphabet_view.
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
            return new FragmentServerListBinding((LinearLayout) rootView, alphabetView, recyclerView);
        }
        // Resources.getResourceName throws Resources.NotFoundException if the id has no entry. In
        // that case that exception escapes instead of the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
