/*
 * Final step of the trade-history flow, run after login succeeds. It passes the page-tracing info
 * on, then opens either a rules alert page or the H5 trade-history page for the event's product.
 */
package com.netease.cbg.common;

import com.netease.cbg.helper.CbgH5AppHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.WebNavigator;

import login.LoginListener;

public class TradeHistoryLoginCallback extends LoginListener {
    public static Thunder thunder;
    final TradeHistoryRunnable runnable;

    TradeHistoryLoginCallback(TradeHistoryRunnable tradeHistoryRunnable) {
        this.runnable = tradeHistoryRunnable;
    }

    @Override
    public void onLoginSuccess() {
        if (!(thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16532))) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16532);
        } else {
            ThunderUtil.canTrace(16532);
            UserPageTracingInfo.Companion.passTrafficInfoToInnerAction(this.runnable.context, this.runnable.event);
            // While showRuleTradeHistoryQuery is true, the flag is disabled first and the
            // configured alertUrl opens with fixed query parameters appended after "?". The return
            // skips the H5 page for this run.
            if (AppSettings.getInstance().showRuleTradeHistoryQuery.isTrue()) {
                AppSettings.getInstance().showRuleTradeHistoryQuery.disable();
                String url = this.runnable.event.productFactory.getConfig().tradeHistoryConfig.alertUrl.getValue();
                WebNavigator.openWebPage(this.runnable.context, url + "?inner_action=goTradeHistoryHome&cbg_fullscreen=4&close_cbg_swipeback=1&from_app=1");
                return;
            }
            CbgH5AppHelper.INSTANCE.openH5Page(this.runnable.context, this.runnable.event.productFactory);
        }
    }
}
