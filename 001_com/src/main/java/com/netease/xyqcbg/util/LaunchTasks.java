package com.netease.xyqcbg.util;

import com.netease.cbgbase.staticfile.StaticFileManager;

/**
 * Work the xyq main screen starts once it is created: a check for newer static files (the screen
 * applies them when they are ready).
 */
public class LaunchTasks {

    public static void run() {
        StaticFileManager.getInstance().checkUpdate();
    }
}
