/*
 * Supplies configuration content from the product's resources. readContent loads the file named by
 * resourcePath as text through ProductResourceHandler's shared instance. The optional flag and
 * parsing are left to StaticFileConfig.
 */
package com.netease.cbg.config;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.IOException;

public class ProductResourceConfig extends StaticFileConfig {
    public static Thunder thunder;

   public ProductResourceConfig(String resourcePath) {
        super(resourcePath);
    }

    @Override
    protected String readContent() throws IOException {
        Thunder thunder = ProductResourceConfig.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11532)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, ProductResourceConfig.thunder, false, 11532);
        }
        ThunderUtil.canTrace(11532);
        // When thunder is set and ThunderUtil.canDrop accepts, the text comes from
        // ThunderUtil.drop instead of this call.
        return ProductResourceHandler.instance.loadConfigText(resourcePath);
    }

    public ProductResourceConfig(String resourcePath, boolean optional) {
        super(resourcePath, optional);
    }
}
