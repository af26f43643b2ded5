/*
 * Binds the dialog_bottom_share_entrance layout: a cancel button, three grid views, a scroll view
 * and two plain dividers, each stored in a final field. The inflate overloads create the tree and
 * hand its root to bind. bind resolves the seven ids in a fixed order and builds the object only
 * when every one is present. Nothing is looked up again later, so the fields keep pointing at the
 * views found at bind time.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_bottom_share_entrance.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogBottomShareEntranceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final GridView firstShareGrid;

    /**
     * Typed as plain View, so a view of any class with this id is accepted.
     */
    @NonNull
    public final View friendDivider;

    @NonNull
    public final ScrollView friendScrollView;

    @NonNull
    public final GridView gridView;

    @NonNull
    public final View secondDivider;

    @NonNull
    public final GridView secondShareGrid;

    /**
     * Private; bind is its only caller and passes only non-null views.
     */
    private DialogBottomShareEntranceBinding(@NonNull LinearLayout rootView,
            @NonNull Button cancelButton,
            @NonNull GridView firstShareGrid,
            @NonNull View friendDivider,
            @NonNull ScrollView friendScrollView,
            @NonNull GridView gridView,
            @NonNull View secondDivider,
            @NonNull GridView secondShareGrid) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.firstShareGrid = firstShareGrid;
        this.friendDivider = friendDivider;
        this.friendScrollView = friendScrollView;
        this.gridView = gridView;
        this.secondDivider = secondDivider;
        this.secondShareGrid = secondShareGrid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomShareEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout params from the root's XML are not applied yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomShareEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the return value is the root and not the parent; the manual
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_bottom_share_entrance, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomShareEntranceBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after it can still read the id that
        // failed.
        int id;
        missingId: {
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.first_share_grid;
            GridView firstShareGrid = ViewBindings.findChildViewById(rootView, id);
            if (firstShareGrid == null) {
                break missingId;
            }
            id = R.id.friend_divider;
            View friendDivider = ViewBindings.findChildViewById(rootView, id);
            if (friendDivider == null) {
                break missingId;
            }
            // The generic lookup is cast to ScrollView on assignment; a view of another class with
            // this id throws ClassCastException.
            id = R.id.friend_scroll_view;
            ScrollView friendScrollView = ViewBindings.findChildViewById(rootView, id);
            if (friendScrollView == null) {
                break missingId;
            }
            // If grid_view is missing, the three ids before it were found, id now holds
            // R.id.grid_view, and second_divider and second_share_grid are never tried.
            id = R.id.grid_view;
            GridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }
            id = R.id.second_divider;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }
            id = R.id.second_share_grid;
            GridView secondShareGrid = ViewBindings.findChildViewById(rootView, id);
            if (secondShareGrid == null) {
                break missingId;
            }
            // Runs only after all seven lookups succeed; the root is cast and must be a
            // LinearLayout.
            return new DialogBottomShareEntranceBinding((LinearLayout) rootView, cancelButton, firstShareGrid, friendDivider, friendScrollView, gridView, secondDivider, secondShareGrid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
