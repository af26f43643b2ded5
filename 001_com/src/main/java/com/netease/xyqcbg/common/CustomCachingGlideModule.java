package com.netease.xyqcbg.common;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.image.GlideHelper;

/**
 * Glide module whose only work is handing the builder to GlideHelper, so the cache and other
 * options are set there and not here.
 */
public class CustomCachingGlideModule  implements com.bumptech.glide.e.a_2{
    public static Thunder thunder;
    @Override
    public void a(Context context, g_2 glide) {

    }

    @Override
    public void a(Context context, h_2 builder) {
        // When a thunder is set and canDrop accepts these arguments, dropVoid runs in place of the
        // body and the options below are skipped.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, h_2.class};
            if (ThunderUtil.canDrop(new Object[]{context, builder}, argTypes, this, thunder, false, 5925)) {
                ThunderUtil.dropVoid(new Object[]{context, builder}, argTypes, this, thunder, false, 5925);
                return;
            }
        }
        GlideHelper.getInstance().applyOptions(context, builder);
    }
}
