/*
 * Gives patch code a static entry that runs the AbstractActivity setupToolbar for an AboutActivity
 * instance through a private bridge method.
 */
package com.netease.cbg.kylin.internal;

import com.netease.cbg.activities.AboutActivity;
import com.netease.cbg.activities.AbstractActivity;

public class AboutSuper extends AbstractActivity {
    public static void kylinSuper_setupToolbar(AboutActivity instance) {
        ((AboutSuper) instance).super$setupToolbar();
    }

    private void super$setupToolbar() {
        super.setupToolbar();
    }
}
