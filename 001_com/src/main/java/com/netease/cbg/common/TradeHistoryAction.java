/*
 * Starts the trade-history flow. execute hands a TradeHistoryRunnable to
 * SwitchGameHelper.checkChooseGame as the follow-up step, and that runnable goes on to login and
 * then to the trade-history page.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.helper.SwitchGameHelper;
import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ActionEvent;

public class TradeHistoryAction extends InnerAction {
    public static Thunder thunder;

    TradeHistoryAction(String action) {
        super(action);
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 16914)) {
            ThunderUtil.canTrace(16914);
            // Only a CbgBaseActivity context can run the game check; any other context makes the
            // action do nothing.
            if (context instanceof CbgBaseActivity) {
                SwitchGameHelper.INSTANCE.checkChooseGame((CbgBaseActivity) context, new TradeHistoryRunnable(this, context, event));
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{context, event}, new Class[]{Context.class, ActionEvent.class}, this, thunder, false, 16914);
        }
    }
}
