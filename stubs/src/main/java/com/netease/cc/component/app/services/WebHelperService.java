package com.netease.cc.component.app.services;

import android.content.Context;

import com.netease.cc.services.global.model.WebBrowserModel;

import org.json.JSONObject;

/**
 * Stand-in for the live-room SDK's host service of its web pages (the room's browser, login and
 * recharge pages); the host module that registers it is not in the repo, so nothing answers it.
 */
public interface WebHelperService {
    void openBrowser(Context context, WebBrowserModel model);

    void openRoomBrowser(Context context, String activityId, JSONObject parameter, int style, WebBrowserModel model);

    void openLogin();

    /** Asks the user to sign in to the live room. */
    void showLoginPrompt();

    /** Opens an activity's web page as the model says. */
    void openWebPage(com.netease.cc.browser.OpenWebModel model);

    /** Runs the gift's send once the host lets the user give (its own checks). */
    void sendGift(Runnable send);

    /** Enters another room's channel. */
    void jumpToChannel(int roomId, int channelId, int gameType, int from, int extra);

    void openRecharge(Context context);

    void handle(android.app.Activity activity);

    /** Opens a room activity's page. */
    void openWeb(com.netease.cc.browser.OpenWebModel model);

    /** A web helper (the JS bridge) for a banner's web view. */
    Object createWebHelper(android.app.Activity activity, com.tencent.smtt.sdk.WebView webView, boolean inRoom);
}
