package com.netease.ccdsroomsdk.activity.msgarea.report;

/**
 * Stand-in for the live-room SDK's click statistics of its care guide (the package has no file in
 * the repo): the SDK's statistics server is not here, so a report goes nowhere.
 */
public class CareGuideReporter {
    public static void report(String extra) {
    }
}
