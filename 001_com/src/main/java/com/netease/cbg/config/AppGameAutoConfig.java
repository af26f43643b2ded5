/*
 * Loads a product's app_game_auto_config.json and hands it to a game data manager chosen by
 * product name. A static map ties each supported product key (stzb, lh, f7, yys, tx) to a creator
 * for that product's BaseGameDataManager subclass, and checkHasGameAutoConfig reports whether a
 * key is in that map. The constructor stores the product name, initialises the config and then
 * fetches the manager, which is created once per instance and told to check its data against this
 * config on every fetch. Each method other than the constructor first lets ThunderUtil claim the
 * call when the static Thunder field is set.
 */
package com.netease.cbg.config;

import com.netease.cbg.common.ICreator;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseGameDataManager;
import com.netease.cbg.product.f7.F7GameDataManager;
import com.netease.cbg.product.lh.LhGameDataManager;
import com.netease.cbg.product.stzb.StzbCardDataManager;
import com.netease.cbg.product.tx.TxGameDataManager;
import com.netease.cbg.product.yys.YysGameDataManager;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;

import java.util.HashMap;
import java.util.Map;

public class AppGameAutoConfig extends BaseStaticConfig {
    public static Thunder thunder;

    private String mProductName;
    private BaseGameDataManager mGameDataManager;
    /**
     * Filled once in the static block; keys are matched exactly, so "YYS" finds no creator.
     */
    private static Map<String,ICreator> sCreators=new HashMap<>();
    static {
        sCreators.put("stzb", new ICreator() {
            public static Thunder thunder;

            @Override
            public Object creator() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1992)) {
                    return ThunderUtil.drop(new Object[0], null, this, thunder, false, 1992);
                }
                return new StzbCardDataManager();
            }
        });
        sCreators.put("lh", new ICreator() {
            public static Thunder thunder;

            @Override
            public Object creator() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1993)) {
                    return ThunderUtil.drop(new Object[0], null, this, thunder, false, 1993);
                }
                return new LhGameDataManager();
            }
        });
        sCreators.put("f7", new ICreator() {
            public static Thunder thunder;

            @Override
            public Object creator() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1994)) {
                    return ThunderUtil.drop(new Object[0], null, this, thunder, false, 1994);
                }
                return new F7GameDataManager();
            }
        });
        sCreators.put("yys", new ICreator() {
            public static Thunder thunder;

            @Override
            public Object creator() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1995)) {
                    return ThunderUtil.drop(new Object[0], null, this, thunder, false, 1995);
                }
                return new YysGameDataManager();
            }
        });
        sCreators.put("tx", new ICreator() {
            public static Thunder thunder;

            @Override
            public Object creator() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1996)) {
                    return ThunderUtil.drop(new Object[0], null, this, thunder, false, 1996);
                }
                return new TxGameDataManager();
            }
        });
    }

    public AppGameAutoConfig(String productName) {
        // For productName "yys" the config path is "yys/config/app_game_auto_config.json".
        super(String.format("%s/config/app_game_auto_config.json",productName));

        mProductName=productName;
        // mProductName must be set before getGameDataManager looks it up, and init runs before the
        // fetch so checkUpdateData is handed a config that has already been through init.
        init();
        getGameDataManager();
    }

    public final BaseGameDataManager getGameDataManager(){
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1997)) {
            return (BaseGameDataManager) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1997);
        }

        // Only products with a creator may reach here: for any other name sCreators.get gives null
        // and calling creator on it throws NullPointerException, so callers can test
        // checkHasGameAutoConfig first.
        if(mGameDataManager==null) {
            mGameDataManager = (BaseGameDataManager) sCreators.get(mProductName).creator();
        }
        // checkUpdateData runs on every call, not only when the manager is first built.
        if(mGameDataManager!=null){
            mGameDataManager.checkUpdateData(this);
        }
        return mGameDataManager;
    }

    public static boolean checkHasGameAutoConfig(String productName){
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productName}, cs, null, thunder, true, 1998)) {
                return (Boolean) ThunderUtil.drop(new Object[]{productName}, cs, null, thunder, true, 1998);
            }
        }

        return sCreators.containsKey(productName);
    }
}
