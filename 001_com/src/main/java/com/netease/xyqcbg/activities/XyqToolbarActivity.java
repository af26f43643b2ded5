package com.netease.xyqcbg.activities;

import com.netease.cbg.activities.CbgBaseActivity;

/**
 * Base of the pages that show the app's toolbar with an up arrow (set up by setupToolbar).
 */
public class XyqToolbarActivity extends CbgBaseActivity {
}
