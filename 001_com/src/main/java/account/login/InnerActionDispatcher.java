/*
 * Static entry point for a list of InnerAction objects. It offers the call to ThunderUtil under
 * its id and otherwise neither reads nor changes the list.
 */
package account.login;

import com.netease.cbg.common.BuildType;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.List;

public class InnerActionDispatcher {
    public static Thunder thunder;

    public static void onInnerActionsReceived(List<InnerAction> list) {
        if (thunder != null) {
            Class[] clsArr = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, clsArr, null, thunder, true, 25413)) {
                ThunderUtil.dropVoid(new Object[]{list}, clsArr, null, thunder, true, 25413);
                return;
            }
        }
        ThunderUtil.canTrace(25413);
        BuildType.isRelease();
    }
}
