/*
 * Binds the seller quote list layout: two Buttons, an edit bar, a FlowRecyclerView list and an
 * ImageView toggle, all looked up under a LinearLayout root. Inflation and binding are separate
 * steps joined in inflate, so code that already holds the inflated tree can call bind directly and
 * skip inflation. Once the object exists, every public field is final and non-null, because bind
 * throws before the constructor runs if any of the five views is missing.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_seller_quote_list.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentSellerQuoteListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final Button btnSelectAll;

    @NonNull
    public final LinearLayout layoutEditBar;

    @NonNull
    public final FlowRecyclerView layoutList;

    @NonNull
    public final ImageView toggleSelected;

    private FragmentSellerQuoteListBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnDelete,
            @NonNull Button btnSelectAll,
            @NonNull LinearLayout layoutEditBar,
            @NonNull FlowRecyclerView layoutList,
            @NonNull ImageView toggleSelected) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnSelectAll = btnSelectAll;
        this.layoutEditBar = layoutEditBar;
        this.layoutList = layoutList;
        this.toggleSelected = toggleSelected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root instance on every call; the child fields are all descendants of
        // it.
        return rootView;
    }

    @NonNull
    public static FragmentSellerQuoteListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating into no parent without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSellerQuoteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_seller_quote_list, parent, false);
        if (attachToParent) {
            // Attaching after inflation, rather than inside inflate, keeps root pointing at the
            // layout's own root view for bind.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSellerQuoteListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order is btnDelete, btnSelectAll, layoutEditBar, layoutList,
            // toggleSelected. Only the first missing view in this order is ever reported.
            id = R.id.btn_delete;
            Button btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.btn_select_all;
            Button btnSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectAll == null) {
                break missingId;
            }
            id = R.id.layout_edit_bar;
            LinearLayout layoutEditBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutEditBar == null) {
                break missingId;
            }
            id = R.id.layout_list;
            // The lookup returns whatever view carries this id, and the assignment casts it to
            // FlowRecyclerView. A plain RecyclerView under this id would therefore fail with
            // ClassCastException.
            FlowRecyclerView layoutList = ViewBindings.findChildViewById(rootView, id);
            if (layoutList == null) {
                break missingId;
            }
            id = R.id.toggle_selected;
            ImageView toggleSelected = ViewBindings.findChildViewById(rootView, id);
            if (toggleSelected == null) {
                break missingId;
            }
            return new FragmentSellerQuoteListBinding((LinearLayout) rootView, btnDelete, btnSelectAll, layoutEditBar, layoutList, toggleSelected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
