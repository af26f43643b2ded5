package com.netease.xyqcbg.common;

import android.content.Context;

import com.netease.cbg.common.LinkRouter;
import com.netease.cbg.common.ProductContext;

/** Opens a link of the xyq screens (an app route or a web page) through LinkRouter. */
public class UrlRouter {
    public static final UrlRouter INSTANCE = new UrlRouter();

    public static boolean open(Context context, String url) {
        return LinkRouter.INSTANCE.openLink(context, ProductContext.getDefaultFactory(), url);
    }
}
