package com.netease.cbg.net;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.LoginActivity;

/** The older pages' sign-in on another server. */
public class LoginHelper {
    private LoginHelper() {
    }

    /**
     * Opens the login page on the given server (not switchable); its result (request 0) reaches
     * the page that asked.
     */
    public static void switchServer(Activity activity, Integer areaId, String areaName, Integer serverId,
                                    String serverName, String roleId) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("server_switchable", false);
        intent.putExtra("show_anony_login", false);
        intent.putExtra("area_id", areaId.intValue());
        intent.putExtra("server_id", serverId.intValue());
        intent.putExtra("area_name", areaName);
        intent.putExtra("server_name", serverName);
        activity.startActivityForResult(intent, 0);
    }
}
