package com.netease.xyqcbg.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.ImageCache;

/**
 * Glide module whose only work is handing the builder to ImageCache, so the cache and other
 * options are set there and not here.
 */
public class CustomCachingGlideModule  implements com.bumptech.glide.module.GlideModule{
    public static Thunder thunder;
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // When a thunder is set and canDrop accepts these arguments, dropVoid runs in place of the
        // body and the options below are skipped.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, GlideBuilder.class};
            if (ThunderUtil.canDrop(new Object[]{context, builder}, argTypes, this, thunder, false, 5925)) {
                ThunderUtil.dropVoid(new Object[]{context, builder}, argTypes, this, thunder, false, 5925);
                return;
            }
        }
        ImageCache.getInstance().configureDiskCache(context, builder);
    }
}
