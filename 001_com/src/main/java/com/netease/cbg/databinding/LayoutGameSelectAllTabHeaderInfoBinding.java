/*
 * Gives typed access to the game-select header layout: inflate builds it and bind fetches the
 * banner, the grid and the inner header container by id, in that order, stopping at the first one
 * absent. It has no one-letter aliases, so callers use inflate and bind directly.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * View binding of layout/layout_game_select_all_tab_header_info.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutGameSelectAllTabHeaderInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AdvertiseBanner bannerView;

    @NonNull
    public final GridView gridViewGame;

    /**
     * A LinearLayout found below the root and distinct from rootView; findChildViewById searches
     * the root's children and their descendants, not the root itself.
     */
    @NonNull
    public final LinearLayout layoutGameSelectHeader;

    private LayoutGameSelectAllTabHeaderInfoBinding(@NonNull LinearLayout rootView,
            @NonNull AdvertiseBanner bannerView,
            @NonNull GridView gridViewGame,
            @NonNull LinearLayout layoutGameSelectHeader) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.gridViewGame = gridViewGame;
        this.layoutGameSelectHeader = layoutGameSelectHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGameSelectAllTabHeaderInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGameSelectAllTabHeaderInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so that bind always gets this layout's root; the parent, if
        // given, only lends layout params.
        View root = inflater.inflate(R.layout.layout_game_select_all_tab_header_info, parent, false);
        // A true flag with a null parent would call addView on null, so true must be paired with a
        // real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGameSelectAllTabHeaderInfoBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, and a break leaves it at the first id not found: with
        // the grid absent, the banner lookup passes, the grid lookup returns null, and the
        // exception names grid_view_game.
        missingId: {
            id = R.id.banner_view;
            AdvertiseBanner bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            id = R.id.grid_view_game;
            // findChildViewById is generic, so a view with this id that is not a GridView fails
            // here with ClassCastException rather than returning null.
            GridView gridViewGame = ViewBindings.findChildViewById(rootView, id);
            if (gridViewGame == null) {
                break missingId;
            }
            id = R.id.layout_game_select_header;
            LinearLayout layoutGameSelectHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutGameSelectHeader == null) {
                break missingId;
            }
            // The cast of rootView requires the layout's top element to be a LinearLayout.
            return new LayoutGameSelectAllTabHeaderInfoBinding((LinearLayout) rootView, bannerView, gridViewGame, layoutGameSelectHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
