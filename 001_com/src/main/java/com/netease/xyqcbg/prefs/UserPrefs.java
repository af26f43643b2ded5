package com.netease.xyqcbg.prefs;

import app.preference.BooleanPref;
import app.preference.StringPref;

import com.netease.cbgbase.sp.PrefsWrapper;
import app.AppGlobals;

/** What the xyq screens remember for the user: the last sprite seen, whether the wallet tip was shown. */
public class UserPrefs {
    private static UserPrefs instance;

    private final PrefsWrapper storage = new PrefsWrapper(AppGlobals.getAppContext(), "xyq_user_prefs");
    public final StringPref lastSprite = new StringPref("last_sprite", storage);
    public final BooleanPref walletTipShown = new BooleanPref("wallet_tip_shown", storage, false);

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }
}
