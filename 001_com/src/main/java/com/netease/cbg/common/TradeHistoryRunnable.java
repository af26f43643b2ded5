/*
 * Runs as the follow-up of the game-choice check. It asks LoginManager to ensure login with a
 * TradeHistoryLoginCallback built on this runnable, and that callback later reads this runnable's
 * context and event.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.ActionEvent;

import account.login.LoginManager;
import tracking.ClickEvent;

public class TradeHistoryRunnable implements Runnable {
    public static Thunder thunder;
    final TradeHistoryAction action;
    final Context context;
    final ActionEvent event;

    TradeHistoryRunnable(TradeHistoryAction tradeHistoryAction, Context context, ActionEvent actionEvent) {
        this.action = tradeHistoryAction;
        this.context = context;
        this.event = actionEvent;
    }

    @Override
    public void run() {
        if (!(thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16517))) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16517);
        } else {
            ThunderUtil.canTrace(16517);
            LoginManager.ensureLoggedIn(this.context, new TradeHistoryLoginCallback(this));
            // The click is tracked right after ensureLoggedIn returns, without waiting for the
            // login callback to run.
            EventTracker.getInstance().track(ClickEvent.TRADE_QUERY_CLICK.clone().setText("成交查询"));
        }
    }
}
