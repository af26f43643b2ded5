/*
 * Shows the stored browse history of equips in a list and lets the user open, delete or clear its
 * entries. onViewCreated sets up the toolbar and fills the list with loadHistoryEquips. A tap
 * opens the equip's detail screen tagged with ScanAction.recentViewAlt. A long press asks before
 * removing that one equip, and the filter-refresh hook asks before clearing all of them; both
 * confirm handlers change productFactory.getBrowseHistory() and then call loadHistoryEquips again.
 * Each method, and each dialog listener through its own static thunder, first offers the call to
 * ThunderUtil, and when canDrop accepts it returns what drop gives and skips its own body.
 */
package com.netease.cbg.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.xyqcbg.fragments.BrowseHistoryBaseFragment;
import com.netease.xyqcbg.statis.action.ScanAction;

public class BrowseHistoryCbgFragment extends BrowseHistoryBaseFragment {
    /**
     * While this stays null every method runs its own body; once set, ThunderUtil.canDrop decides
     * call by call whether the body is replaced.
     */
    public static Thunder patchThunder;

    public static BrowseHistoryCbgFragment newInstance() {
        // Being static, newInstance passes null as the instance and true as the flag, where the
        // instance methods pass this and false.
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, null, patchThunder, true, 14578)) {
            return (BrowseHistoryCbgFragment) ThunderUtil.drop(new Object[0], null, null, patchThunder, true, 14578);
        } else {
            ThunderUtil.canTrace(14578);
            return new BrowseHistoryCbgFragment();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, patchThunder, false, 14579)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, patchThunder, false, 14579);
            }
        }
        ThunderUtil.canTrace(14579);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(R.layout.activity_browse_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, patchThunder, false, 14580)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, patchThunder, false, 14580);
                return;
            }
        }
        ThunderUtil.canTrace(14580);
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setTitle("最近浏览");
        initToolbarMenu();
        // This is the first fill of the list; the delete and clear handlers call loadHistoryEquips
        // again so the list matches the changed history.
        loadHistoryEquips();

        // 设置列表项的触发类型
        this.equipAdapter.getHolderConfig().viewLoc = ScanAction.recentViewAlt.getRawKey();
    }

    @Override
    protected void onFilterRefresh() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14582)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 14582);
            return;
        } else {
            ThunderUtil.canTrace(14582);
        }
        // The clear-all action is routed through the filter-refresh hook, and nothing is removed
        // until the dialog invokes the listener.
        DialogHelper.showConfirmDialog(getContext(), "确认要清除全部浏览记录？", "清除", "暂不", new DialogInterface.OnClickListener() {

            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The anonymous listener checks its own static thunder, not the fragment's
                // patchThunder.
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 14392)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 14392);
                        return;
                    }
                }
                ThunderUtil.canTrace(14392);
                // The listener ignores which, so whenever DialogHelper invokes it the whole
                // history is cleared and the list is rebuilt from the now empty history.
                productFactory.getBrowseHistory().clear();
                loadHistoryEquips();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, patchThunder, false, 14581)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, patchThunder, false, 14581);
                return;
            }
        }
        ThunderUtil.canTrace(14581);
        // position indexes the items of flowListView, and the cast assumes every item there is an
        // Equip.
        Equip equip = (Equip) this.flowListView.getItem(position);
        // The same ScanAction key is used here as the adapter's viewLoc in onViewCreated, so list
        // views and detail opens are both tagged with it.
        EquipInfoActivity.showEquip(getActivity(), equip, ScanAction.recentViewAlt);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, patchThunder, false, 14584)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, patchThunder, false, 14584)).booleanValue();
            }
        }
        ThunderUtil.canTrace(14584);
        deleteHistoryItem((Equip) this.flowListView.getItem(position));
        // Returning true consumes the long press, so AdapterView does not also deliver onItemClick
        // and open the detail screen.
        return true;
    }

    /**
     * equip is final so the anonymous dialog listener can capture it and remove exactly the
     * long-pressed entry.
     */
    private void deleteHistoryItem(final Equip equip) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, patchThunder, false, 14583)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, patchThunder, false, 14583);
                return;
            }
        }
        ThunderUtil.canTrace(14583);
        DialogHelper.showConfirmDialog(getContext(), "确认要清除这条浏览记录？", "清除", "暂不", new DialogInterface.OnClickListener() {

            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 14353)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 14353);
                        return;
                    }
                }
                ThunderUtil.canTrace(14353);
                // After remove, the reload rebuilds the list without this equip.
                productFactory.getBrowseHistory().remove(equip);
                loadHistoryEquips();
            }
        });
    }
}
