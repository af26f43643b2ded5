/*
 * Equip list loader that parses each response page into Equip items, drops items repeating
 * recently shown rows, and registers itself with its list adapter as that adapter's config. Each
 * method first checks the static Thunder field: when it is set and ThunderUtil.canDrop accepts the
 * call, ThunderUtil.drop or dropVoid takes over and its result replaces the body below.
 */
package app.collect;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EquipListAdapter extends EquipListLoader {
    public static Thunder hotfixThunder2;
    public EquipListAdapter(Context context, com.netease.cbg.adapter.EquipListAdapter adapter) {
        super(context, adapter);
        // Registers this loader as the adapter's config as soon as the adapter is known; the other
        // constructor does the same after setShowEmpty.
        getAdapter().setConfig(this);
    }

    @Override
    protected List<Equip> parseItems(JSONObject json) {
        if (hotfixThunder2 != null) {
            Class[] clsArr = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, clsArr, this, hotfixThunder2, false, 22361)) {
                return (List) ThunderUtil.drop(new Object[]{json}, clsArr, this, hotfixThunder2, false, 22361);
            }
        }
        ThunderUtil.canTrace(22361);
        try {
            List<Equip> itemList = EquipHelper.parseEquipListFromObject(json, true);
            // On page 1 the comparison list is empty, so nothing is removed; on later pages, items
            // equal to any of the last 15 rows already in the adapter are dropped (see
            // SimpleEquipListAdapter.removeRecentEquips).
            SimpleEquipListAdapter.removeRecentEquips(itemList, requestPage == 1 ? new ArrayList<>() : adapter.getDatas());
            return itemList;
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure yields null, which the paged loader's success callback treats as no
            // page, so onPageLoaded is skipped.
            return null;
        }
    }

    public com.netease.cbg.adapter.EquipListAdapter getAdapter() {
        if (hotfixThunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder2, false, 22359)) {
            return (com.netease.cbg.adapter.EquipListAdapter) ThunderUtil.drop(new Object[0], null, this, hotfixThunder2, false, 22359);
        }
        ThunderUtil.canTrace(22359);
        // The parent holds the adapter under a looser type; the cast holds because both
        // constructors supply this adapter type.
        return (com.netease.cbg.adapter.EquipListAdapter) adapter;
    }

    public void setAutoLoadEnabled(boolean autoLoadEnabled) {
        if (hotfixThunder2 != null) {
            Class[] clsArr = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Boolean.valueOf(autoLoadEnabled)}, clsArr, this, hotfixThunder2, false, 22360)) {
                ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(autoLoadEnabled)}, clsArr, this, hotfixThunder2, false, 22360);
                return;
            }
        }
        ThunderUtil.canTrace(22360);
        // Forwards the flag to the adapter's setSelectable.
        getAdapter().setSelectable(autoLoadEnabled);
    }

    public EquipListAdapter(Context context, boolean showEmpty) {
        super(context, new com.netease.cbg.adapter.EquipListAdapter(context));
        setShowEmpty(showEmpty);
        getAdapter().setConfig(this);
    }


    @Override
    public EquipListAdapter setScanAction(ScanAction scanAction) {
        if (hotfixThunder2 != null) {
            Class[] clsArr = new Class[]{ScanAction.class};
            if (ThunderUtil.canDrop(new Object[]{scanAction}, clsArr, this, hotfixThunder2, false, 22362)) {
                return (EquipListAdapter) ThunderUtil.drop(new Object[]{scanAction}, clsArr, this, hotfixThunder2, false, 22362);
            }
        }
        ThunderUtil.canTrace(22362);
        this.scanAction = scanAction;
        // The scan action's view location becomes the keyword, so scanAction must not be null
        // here; returning this allows chained setup.
        keyword = scanAction.getViewLoc();
        return this;
    }

}
