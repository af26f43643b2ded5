/*
 * Maps six fixed tab IDs to ScanAction values in a static table filled once at class load.
 * getScanAction returns null for any ID not in the table, unless the static thunder hook passes
 * the call to ThunderUtil.
 */
package account.login;

import android.util.SparseArray;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.statis.action.ScanAction;

public class ScanActions {
    public static Thunder thunder;
    /**
     * SparseArray keys on a primitive int, so lookups need no boxed Integer.
     */
    static final SparseArray<ScanAction> scanActions = new SparseArray<ScanAction>();

    static {
        scanActions.put(30, ScanAction.msgCrossCutAuto);
        scanActions.put(19, ScanAction.msgFair);
        scanActions.put(17, ScanAction.msgPayRemind);
        scanActions.put(8, ScanAction.msgFail);
        scanActions.put(2, ScanAction.msgCutPrice);
        scanActions.put(57, ScanAction.msgDrawFail);
    }

    public static ScanAction getScanAction(int tabID) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{new Integer(tabID)}, new Class[]{Integer.TYPE}, null, thunder, true, 25369)) {
            ThunderUtil.canTrace(25369);
            return scanActions.get(tabID);
        }
        return (ScanAction) ThunderUtil.drop(new Object[]{new Integer(tabID)}, new Class[]{Integer.TYPE}, null, thunder, true, 25369);
    }
}
