package com.netease.cbg.net;

import android.app.Activity;

import com.netease.cbg.CbgApp;

/** The older pages' change of the signed-in user's server. */
public class ServerSelector {
    private ServerSelector() {
    }

    /** Keeps the chosen server as the current game's and closes the picker with RESULT_OK. */
    public static void select(Activity activity, int areaId, String areaName, int serverId, String serverName, String roleId) {
        CbgApp.session.areaId = areaId;
        CbgApp.session.areaName = areaName;
        CbgApp.session.serverId = serverId;
        CbgApp.session.serverName = serverName;
        CbgApp.session.roleId = roleId;
        CbgApp.saveSession(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
