package com.netease.xyqcbg.activities;

import com.netease.cbg.activities.MyBargainActivity;

/**
 * The xyq "my bargains" page (还价记录): the app's bargain list page, under the name the xyq pages
 * open and the float-notice whitelist lists.
 */
public class BargainRecordActivity extends MyBargainActivity {
}
