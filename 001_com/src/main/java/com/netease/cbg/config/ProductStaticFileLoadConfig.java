/*
 * Static-file load config tied to one product. It always forces and allows updates. Its
 * checkProduct passes only when the current product equals the product set at construction,
 * whatever set of required products is given.
 */
package com.netease.cbg.config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Set;

public class ProductStaticFileLoadConfig extends CbgStaticFileLoadConfig {
    private String product;

    public ProductStaticFileLoadConfig(Context context, String product) {
        super(context);
        setForceUpdate(true);
        setProduct(product);
    }

    @Override
    public boolean checkProduct(Set<String> requireProducts, String currentProduct) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{requireProducts, currentProduct},
                new Class[]{Set.class, String.class}, this, thunder, false, 2077)) {
            return (Boolean) ThunderUtil.drop(new Object[]{requireProducts, currentProduct},
                    new Class[]{Set.class, String.class}, this, thunder, false, 2077);
        }
        // TextUtils.equals is null-safe, so a null current product matches only a null configured
        // product.
        return TextUtils.equals(currentProduct, product);
    }

    public void setProduct(String product) {
        this.product = product;
    }


    public static Thunder thunder;

    @Override
    public boolean canUpdate() {
        return true;
    }
}
