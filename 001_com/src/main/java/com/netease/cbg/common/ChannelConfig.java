/*
 * Describes the app's distribution channel by a numeric type code and answers channel-type
 * questions from it. Every getInstance call builds a fresh object with type 1 and platform "cbg",
 * unless the thunder hook supplies one. Nothing in the class assigns type afterwards, so the type
 * checks follow that default.
 */
package com.netease.cbg.common;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class ChannelConfig {
    public static Thunder thunder;
    /**
     * Type codes checked below: 1 normal, 4 game channel, 3 and 5 multi.
     */
    private int type = 1;
    private String platform = "cbg";
    private String server = null;

    public static ChannelConfig getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16714)) {
                return (ChannelConfig) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16714);
            }
        }
        ThunderUtil.canTrace(16714);
        return new ChannelConfig();
    }

    public String getPlatform() {
        return platform;
    }

    public String getServer() {
        return server;
    }

    public boolean isNormalType() {
        return 1 == type;
    }

    public boolean isGameChannel() {
        return 4 == type;
    }

    public boolean isMultiType() {
        return type == 3 || type == 5;
    }

    public boolean isTypeThree() {
        return type == 3;
    }

    public boolean isTypeThreeExact() {
        return 3 == type;
    }

    public boolean isTypeFive() {
        return type == 5;
    }

    /**
     * True only when the type is 5 and the product reports isXyq. A null product gives false, and
     * with the default type 1 the result is false.
     */
    public boolean isAvailableFor(ProductFactory targetProduct) {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{targetProduct}, new Class[]{ProductFactory.class}, this, thunder, false, 16715)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{targetProduct}, new Class[]{ProductFactory.class}, this, thunder, false, 16715)).booleanValue();
            }
        }
        ThunderUtil.canTrace(16715);
        if (targetProduct == null) {
            return false;
        }

        if (isTypeFive() && targetProduct.isXyq()) {
            return true;
        }
        return false;
    }

    public String getChannel() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16716)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16716);
            }
        }
        ThunderUtil.canTrace(16716);
        // Asks a new instance from getInstance, not this object, so this object's own type does
        // not affect the answer.
        if (getInstance().isGameChannel()) {
            return CbgApp.getGameChannel();
        }
        return "netease";
    }

    public static String getDefaultChannel() {
        return "cbg";
    }
}
