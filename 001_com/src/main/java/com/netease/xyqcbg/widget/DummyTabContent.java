/*
 * Supplies a TabHost with a blank placeholder View for each tab, built from the Context given at
 * construction, so tabs can exist without real content views.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class DummyTabContent implements TabHost.TabContentFactory {
    // Patch hook; when set, it may replace the method bodies below
    public static Thunder thunder;
    private Context mContext;
    public DummyTabContent(Context context){
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{tag}, cs, this, thunder,false,25060)) {
                return (View) ThunderUtil.drop(new Object[]{tag}, cs, this, thunder,false,25060);
            }
        }
        ThunderUtil.canTrace(25060);
        // The tag is ignored; each call builds a new, empty View, so no two tabs share one.
        View v = new View(mContext);
        return v;
    }
}
