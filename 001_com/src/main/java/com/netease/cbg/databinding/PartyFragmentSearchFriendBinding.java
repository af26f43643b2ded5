/*
 * Binds a layout rooted in a LinearLayout that holds a Button, an EditText and a LinearLayout,
 * each found by id. Both inflate paths end in bind, which looks up btn_search, et_nid and
 * layout_recent in that order. It either builds the binding or throws with the first id it could
 * not find.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/party_fragment_search_friend.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class PartyFragmentSearchFriendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSearch;

    @NonNull
    public final EditText etNid;

    @NonNull
    public final LinearLayout layoutRecent;

    private PartyFragmentSearchFriendBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSearch,
            @NonNull EditText etNid,
            @NonNull LinearLayout layoutRecent) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.etNid = etNid;
        this.layoutRecent = layoutRecent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartyFragmentSearchFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartyFragmentSearchFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent may be null only if attachToParent is false, since attaching calls parent.addView
        // without a check.
        View root = inflater.inflate(R.layout.party_fragment_search_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartyFragmentSearchFriendBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to its own value. For
        // example, with btn_search present and et_nid absent, layout_recent is never looked up and
        // the message names et_nid.
        missingId: {
            id = R.id.btn_search;
            Button btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }
            id = R.id.et_nid;
            EditText etNid = ViewBindings.findChildViewById(rootView, id);
            if (etNid == null) {
                break missingId;
            }
            id = R.id.layout_recent;
            LinearLayout layoutRecent = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecent == null) {
                break missingId;
            }
            // The cast of rootView throws ClassCastException if the given root is not a
            // LinearLayout, and it runs only after all three children were found.
            return new PartyFragmentSearchFriendBinding((LinearLayout) rootView, btnSearch, etNid, layoutRecent);
        }
        // getResourceName returns the package:type/entry form, so the message identifies the id in
        // full.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
