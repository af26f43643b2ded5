package app.setting;

import com.netease.cbg.common.ProductContext;
import com.netease.cbgbase.sp.PrefsWrapper;

import app.AppGlobals;

/**
 * Small values the app keeps for a product (for example the role's school), or for the app as a
 * whole when there is no product.
 */
public class GlobalPrefs extends PrefsWrapper {

    public GlobalPrefs(ProductContext productContext) {
        super(AppGlobals.getAppContext(), productContext == null ? "global_prefs" : "global_prefs_" + productContext.getProductKey());
    }
}
