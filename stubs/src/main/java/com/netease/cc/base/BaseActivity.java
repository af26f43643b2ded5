package com.netease.cc.base;

import androidx.fragment.app.FragmentActivity;

/** Stand-in for the live-room SDK's base of its activities (com.netease.cc.base has no file in the repo). */
public class BaseActivity extends FragmentActivity {
    /** The SDK's pages show their title in the window title. */
    public void setTitleText(String title) {
        setTitle(title);
    }
}
