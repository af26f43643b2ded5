/*
 * Supplies the advertisement settings for the current product, built from that product's
 * identifier when the Singleton's init creates the instance. getInstance returns it typed as the
 * base AdvertiseSetting.
 */
package com.netease.cbg.setting;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.advertise.AdvertiseSetting;
import com.netease.cbgbase.utils.Singleton;

public class ProductAdvertiseSetting extends AdvertiseSetting {
    public static Thunder thunder;
    private static Singleton<ProductAdvertiseSetting> singleton = new Singleton<ProductAdvertiseSetting>() {
        public static Thunder thunder;

        @Override
        protected ProductAdvertiseSetting init() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2983)) {
                return (ProductAdvertiseSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2983);
            }
            return new ProductAdvertiseSetting();
        }
    };

    public static AdvertiseSetting getInstance() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2984)) {
            return (AdvertiseSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2984);
        }
        return singleton.get();
    }

    private ProductAdvertiseSetting() {
        // The identifier is read from ProductFactory once, when this constructor runs; the
        // constructor is private, so only the Singleton's init creates instances.
        super(ProductFactory.getCurrent().getIdentifier());
    }
}
