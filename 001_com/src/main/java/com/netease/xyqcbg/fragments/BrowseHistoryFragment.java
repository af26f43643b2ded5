/*
 * Shows the browse history as a list of equips, opens an item's detail on tap, and offers a
 * toolbar action that launches a comparison list. onViewCreated sets up the toolbar and menu and
 * tags the adapter's stat info with the recent-view scan key. The history itself is loaded half a
 * second after the fragment becomes visible to the user. A scroll listener keeps the first visible
 * row in scrollY, and the comparison launch passes that row on. Confirming the filter-refresh
 * dialog clears the product's stored history and reloads it.
 */
package com.netease.xyqcbg.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.helper.CompareHelper;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

public class BrowseHistoryFragment extends BrowseHistoryBaseFragment {
    /**
     * Static hook checked at the top of most methods here; while it is null those checks are
     * skipped and each method runs its own body.
     */
    public static Thunder patchThunder;
    /**
     * Despite the name this is a row index, not a pixel offset: onScroll sets it to the first
     * visible item and openCompareList passes it to the launcher.
     */
    private int scrollY = 0;

    @Override
    protected void initToolbarMenu() {
        Thunder thunder = patchThunder;
        // When the hook is set and ThunderUtil.canDrop accepts the call, ThunderUtil handles it
        // and the method returns without running anything below; value-returning methods return
        // what drop gives back instead.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24705)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24705);
            return;
        }
        ThunderUtil.canTrace(24705);
        // Menu clicks are routed to onToolbarItemClick, and both settings are made before the
        // super call runs.
        menuHelper.setMenuEnabled(true);
        menuHelper.setOnMenuItemClickListener(this::onToolbarItemClick);
        super.initToolbarMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, cs, this, thunder, false, 24703)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, cs, this, patchThunder, false, 24703);
            }
        }
        ThunderUtil.canTrace(24703);
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.activity_browse_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, cs, this, thunder, false, 24704)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, cs, this, patchThunder, false, 24704);
                return;
            }
        }
        ThunderUtil.canTrace(24704);
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up first, then given a blank title and its menu.
        setupToolbar();
        setTitle("");
        initToolbarMenu();
        // Details opened from this list are tagged with the recent-view scan key through the
        // adapter's stat info.
        equipAdapter.getStatInfo().scanKey = ScanAction.recentView.getRawKey();
    }

    @Override
    protected void initListView() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24706)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24706);
            return;
        }
        ThunderUtil.canTrace(24706);
        super.initListView();
        // Only onScroll does any work; scroll-state changes are ignored.
        flowListView.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollY = firstVisibleItem;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Class[] cs = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, patchThunder, false, 24710)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, patchThunder, false, 24710);
                return;
            }
        }
        ThunderUtil.canTrace(24710);
        // The tapped position indexes flowListView's items directly and the item is cast to Equip.
        // The position is set on the object returned by ScanAction.recentView.clone(), not on
        // recentView itself.
        Equip equip = (Equip) flowListView.getItem(position);
        EquipHelper.openEquipDetail(getContext(), equip, ScanAction.recentView.clone().setPos(position));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (patchThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, cs, this, patchThunder, false, 24708)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, cs, this, patchThunder, false, 24708);
                return;
            }
        }
        ThunderUtil.canTrace(24708);
        super.setUserVisibleHint(isVisibleToUser);
        // History loads only when the fragment turns visible, after 500 ms on handler. Turning
        // hidden does nothing beyond the super call, and each return to visibility posts another
        // reload.
        if (isVisibleToUser) {
            handler.postDelayed(new Runnable() {
                // The anonymous Runnable has its own static hook, checked separately from the
                // fragment's.
                public static Thunder patchThunder;

                @Override
                public void run() {
                    Thunder localThunder = patchThunder;
                    if (localThunder != null && ThunderUtil.canDrop(new Object[0], null, this, localThunder, false, 24444)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24444);
                        return;
                    }
                    ThunderUtil.canTrace(24444);
                    loadHistoryEquips();
                }
            }, 500);
        }
    }

    @Override
    protected void onFilterRefresh() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24709)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24709);
            return;
        }
        ThunderUtil.canTrace(24709);
        // Nothing is cleared until the dialog's OK is pressed. The click then empties the
        // product's browse history and reloads the list so the view matches it.
        DialogHelper.showOkDialog(getContext(), "", new DialogInterface.OnClickListener() {
            public static Thunder patchThunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (patchThunder != null) {
                    Class[] cs = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, cs, this, patchThunder, false, 24360)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, cs, this, patchThunder, false, 24360);
                        return;
                    }
                }
                ThunderUtil.canTrace(24360);
                product.getBrowseHistory().clear();
                loadHistoryEquips();
            }
        });
    }

    private boolean onToolbarItemClick(MenuItem item) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] cs = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, cs, this, thunder, false, 24711)) {
                return (Boolean) ThunderUtil.drop(new Object[]{item}, cs, this, patchThunder, false, 24711);
            }
        }
        ThunderUtil.canTrace(24711);
        // On this path the click always opens the comparison list and returns false.
        openCompareList();
        return false;
    }

    private void openCompareList() {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24707)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 24707);
            return;
        }
        ThunderUtil.canTrace(24707);
        // A detached fragment has no activity for the launcher to start from, so the call ends
        // quietly.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        // Equips from the loader are passed through CompareHelper.filterEquips first, then sent
        // with scrollY and the fixed source tag "my_footprint".
        XyqPkEquipListFragment.launcher.start(getActivity(), scrollY, CompareHelper.INSTANCE.filterEquips(equipLoader.getEquipList()), "my_footprint");
    }
}
