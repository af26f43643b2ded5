package com.netease.cbg.condition;

import com.netease.cbgbase.common.BaseActivity;

/**
 * Base of the condition framework's own pages (the option pickers): the base library's page with
 * its toolbar.
 */
public class ConditionBaseActivity extends BaseActivity {
}
