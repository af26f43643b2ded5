/*
 * Configures Glide for the app: Glide is told not to parse the manifest for extra modules, and
 * ImageCache sets up the builder's disk cache before Glide is built. registerComponents adds
 * nothing, so Glide's default components stay as they are.
 */
package com.netease.cbg.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.ImageCache;

@GlideModule
public class CustomCachingGlideModuleCbg extends AppGlideModule {
    public static Thunder thunder;

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, GlideBuilder.class};
            // When the static thunder hook is set and canDrop accepts this call with id 16911,
            // dropVoid runs in its place and the disk-cache setup is skipped.
            if (ThunderUtil.canDrop(new Object[]{context, builder}, argTypes, this, thunder, false, 16911)) {
                ThunderUtil.dropVoid(new Object[]{context, builder}, argTypes, this, thunder, false, 16911);
                return;
            }
        }
        ThunderUtil.canTrace(16911);
        ImageCache.getInstance().configureDiskCache(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
