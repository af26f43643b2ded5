package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.xyqcbg.fragments.MyCollectFragment;
import com.netease.xyqcbg.fragments.RanksContainerFragment;
import com.netease.xyqcbg.statis.action.ScanAction;

/**
 * The xyq favourites page as a tab or in FavorContainerActivity: it hosts the requested tab's page,
 * the collect rank, the history or a MyCollectFragment (whose equip and headline lists report their
 * edit mode up to here) with the arguments it was given (key_is_collect_data_load, in_tab_page, scan_action).
 */
public class FavorContainerXyqFragment extends CbgBaseFragment {
    private boolean editMode;

    public static FavorContainerXyqFragment newInstance() {
        return new FavorContainerXyqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.layout_fragment);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.layout_fragment) != null) {
            return;
        }
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ScanAction scanAction = args.getParcelable("scan_action");
        // The requested tab (tab_index_select) as the older rank/favourites/history page has them: 0 the
        // collect rank, 2 the history, else the favourites.
        int tab = args.getInt("tab_index_select", 1);
        RanksContainerFragment rank = tab == 0 ? RanksContainerFragment.newInstance(args.getString("rank_id")) : null;
        if (rank != null) {
            rank.setUserVisibleHint(true); // the shown page of the older page's pager: it loads its list once visible
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment, rank != null ? rank
                        : tab == 2 ? BrowseHistoryCbgFragment.newInstance() : MyCollectFragment.newInstance(
                        args.getBoolean("key_is_collect_data_load", true),
                        args.getBoolean("in_tab_page", false), scanAction, product))
                .commitAllowingStateLoss();
    }

    /** The child lists report entering and leaving edit mode here. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
