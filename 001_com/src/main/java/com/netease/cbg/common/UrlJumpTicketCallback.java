/*
 * Receives the web-ticket result requested by MhxyhtbJumpAction.execute. With a ticket, it posts
 * it to cgi/api/get_jump_to_game_params through the event's product HTTP client and leaves the
 * reply to UrlJumpResponseCallback. On failure it opens the app plainly with "open", so the user
 * still reaches the app, only without login parameters. The action and scheme fields are kept so
 * the response callback can build the final link.
 */
package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.xyqcbg.model.ActionEvent;

import java.util.HashMap;

public class UrlJumpTicketCallback implements URSdkHelper.WebTicketCallback {
    public static Thunder thunder;
    final MhxyhtbJumpAction jumpAction;
    final ActionEvent event;
    final Context context;
    final String action;
    final String scheme;

    UrlJumpTicketCallback(MhxyhtbJumpAction mhxyhtbJumpAction, ActionEvent actionEvent, Context context, String action, String scheme) {
        this.jumpAction = mhxyhtbJumpAction;
        this.event = actionEvent;
        this.context = context;
        this.action = action;
        this.scheme = scheme;
    }

    @Override
    public void onSuccess2(WebTicket webTicket) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{webTicket}, new Class[]{WebTicket.class}, this, thunder, false, 16533)) {
            ThunderUtil.canTrace(16533);
            HashMap<String, String> params = new HashMap<>();
            params.put("ticket", webTicket.getTicket());
            // The request carries only the ticket. The response callback reads this object's
            // context, scheme, action and jumpAction when the reply arrives.
            this.event.productFactory.getHttp().request("cgi/api/get_jump_to_game_params", params, new UrlJumpResponseCallback(this, this.context, true));
        } else {
            ThunderUtil.dropVoid(new Object[]{webTicket}, new Class[]{WebTicket.class}, this, thunder, false, 16533);
        }
    }

    @Override
    public void onFailure(int code, String ticket) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{Integer.valueOf(code), ticket}, new Class[]{int.class, String.class}, this, thunder, false, 16534)) {
            ThunderUtil.canTrace(16534);
            // Whatever the code, the app is opened with the plain "open" link.
            this.jumpAction.openUrlScheme(this.context, this.scheme, "open");
        } else {
            ThunderUtil.dropVoid(new Object[]{Integer.valueOf(code), ticket}, new Class[]{int.class, String.class}, this, thunder, false, 16534);
        }
    }
}
