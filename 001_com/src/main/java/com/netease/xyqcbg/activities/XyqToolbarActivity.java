package com.netease.xyqcbg.activities;

import com.netease.cbg.util.CbgViewUtil;

/**
 * Base of the xyq pages that show the app's toolbar with an up arrow (set up by setupToolbar).
 */
public class XyqToolbarActivity extends BaseActivity {
    /** Tells the user that the sign-in has lapsed (the dialog that leads to 我). */
    protected void showSessionTimeout() {
        CbgViewUtil.showSessionTimeout(this);
    }
}
