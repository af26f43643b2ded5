package com.netease.cc.browser;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.tencent.smtt.sdk.WebChromeClient;

/** Stand-in for the live-room SDK's web page chrome (file choosers, full-screen video): its pickers are not here; nothing is pending. */
public class ChromeClient extends WebChromeClient {
    public ChromeClient(Activity activity, Window window) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
