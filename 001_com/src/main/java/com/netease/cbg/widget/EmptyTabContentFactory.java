/*
 * Supplies a TabHost with a new blank View, built from the stored Context, whenever a tab asks for
 * content, so every tab tag gets an empty placeholder unless the thunder hook supplies a
 * replacement.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class EmptyTabContentFactory implements TabHost.TabContentFactory {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil.
    public static Thunder thunder;
    private Context context;

    public EmptyTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        if (thunder != null) {
            Class<?>[] paramTypes = {String.class};
            // When the hook accepts this call, its drop result is returned as the tab view and no
            // blank View is built.
            if (ThunderUtil.canDrop(new Object[]{tag}, paramTypes, this, thunder, false, 16027)) {
                return (View) ThunderUtil.drop(new Object[]{tag}, paramTypes, this, thunder, false, 16027);
            }
        }
        ThunderUtil.canTrace(16027);
        return new View(context);
    }
}
