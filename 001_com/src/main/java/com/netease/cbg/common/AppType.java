/*
 * Describes the app variant as a numeric type, a type name and an optional product name, and
 * derives the user's game channel from the current product settings. getInstance builds a new
 * object on each call unless the thunder hook supplies one under id 1323.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class AppType {
   public final static int APP_TYPE_CBG = 1;
   public final static int APP_TYPE_TX2 = 2;
   public final static int APP_TYPE_XY2 = 3;

    public static final int APP_TYPE_CHANNEL = 4;

    public final static String APP_TYPE_TX2_PRODUCT = "tx2";
    public final static String APP_TYPE_XY2_PRODUCT = "xy2";

   /**
    * Starts at 0, matching no type constant; the constructor either assigns a type or throws.
    */
   private int value = 0;
    private String typeName = null;
    private String productName = null;

    public static Thunder thunder;

    public static AppType getInstance() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, null, thunder, true, 1323)) {
                return (AppType) ThunderUtil.drop(new Object[]{}, argTypes, null, thunder, true, 1323);
            }
        }
        return new AppType();
    }

    public AppType() {
        // Both sides of this first comparison are the same literal, so a constructed AppType takes
        // this branch: value APP_TYPE_CBG, typeName "cbg", and productName left null.
        if ("cbg".equals("cbg")) {
            value = APP_TYPE_CBG;
            typeName = "cbg";
        } else if ("cbg".equals("tx2cbg")) {
            value = APP_TYPE_TX2;
            typeName = APP_TYPE_TX2_PRODUCT;
            productName = APP_TYPE_TX2_PRODUCT;
        } else if ("cbg".equals("xy2cbg")) {
            value = APP_TYPE_XY2;
            typeName = APP_TYPE_XY2_PRODUCT;
            productName = APP_TYPE_XY2_PRODUCT;
        } else if ("channelcbg".equals("cbg")) {
            value = APP_TYPE_CHANNEL;
            typeName = "channelcbg";
        } else {
            throw new RuntimeException("productFlavor cbghas no app type config");
        }
    }


    public boolean isCenterApp() {
        return APP_TYPE_CBG == value;
    }

    public boolean isXy2App() {
        return APP_TYPE_XY2 == value;
    }

    public boolean isChannelApp() {
        return APP_TYPE_CHANNEL == value;
    }

    public int getValue() {
     return value;
   }

    public String getName() {
        return typeName;
    }

    public String getProduct() {
        return productName;
    }

    /**
     * Reads the last user channel stored in the current product's settings, unless the thunder
     * hook answers first under id 1324.
     */
    public String getGameChannel() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1324)) {
                return (String) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 1324);
            }
        }
        // Falls back to "unknown" when there is no current product or the stored channel is empty.
        return ProductFactory.getCurrent() == null || ProductFactory.getCurrent().getProductSetting().mString_mLastUserChannel.isEmpty() ?
                "unknown" : ProductFactory.getCurrent().getProductSetting().mString_mLastUserChannel.value();
    }
}
