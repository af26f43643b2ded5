/*
 * Declares the static setupToolbar hook that AboutThunder.drop calls with the target AboutActivity
 * before setting its titles.
 */
package com.netease.cbg.kylin.internal;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.CbgBaseActivity;

public class AboutSuper extends CbgBaseActivity {
    public static void kylinSuper_setupToolbar(AboutActivity aboutActivity){
    }
}
