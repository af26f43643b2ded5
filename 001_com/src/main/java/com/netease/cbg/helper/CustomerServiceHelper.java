package com.netease.cbg.helper;

import android.content.Context;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;

/**
 * Entrances to the product's online customer service (the kefu page).
 */
public class CustomerServiceHelper {

    public static class CustomerServiceLauncher {

        /**
         * Asks the server for the kefu page of the product and opens it (OnlineServiceHelper); does
         * nothing when the product has no data here.
         */
        public static void open(ProductContext productContext, Context context) {
            ProductFactory productFactory = productContext instanceof ProductFactory
                    ? (ProductFactory) productContext : ProductFactory.getProduct(productContext.getIdentifier());
            if (productFactory != null) {
                productContext.getShareHelper().requestKefuUrl(null, productFactory, context, null);
            }
        }
    }
}
