/*
 * Supplies configuration content from the global static resources. readContent fetches the file
 * named by resourcePath through GlobalResourceHandler's shared instance. The optional flag and
 * parsing are handled by StaticFileConfig.
 */
package com.netease.cbg.config;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.IOException;

public class GlobalResourceConfig extends StaticFileConfig {
    public static Thunder thunder;

    public GlobalResourceConfig(String resourcePath) {
        super(resourcePath);
    }

    @Override
    protected String readContent() throws IOException {
        Thunder thunder = GlobalResourceConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11443)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, GlobalResourceConfig.thunder, false, 11443);
        }
        ThunderUtil.canTrace(11443);
        // When thunder is set and ThunderUtil.canDrop accepts, the text comes from
        // ThunderUtil.drop instead of the handler.
        return GlobalResourceHandler.instance.loadAppStaticFile(resourcePath);
    }

    public GlobalResourceConfig(String resourcePath, boolean optional) {
        super(resourcePath, optional);
    }
}
