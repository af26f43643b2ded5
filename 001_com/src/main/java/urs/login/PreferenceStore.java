package urs.login;

import android.content.Context;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;

/** The URS SDK's own preferences, one file per product of the instance (or a shared one). */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    private static android.content.SharedPreferences prefs(IServiceKeeperMaster master, Context context) {
        String product = "";
        try {
            product = ServiceLocator.getConfig(master).getProductId();
        } catch (URSException | RuntimeException e) {
            // no instance config: the shared file
        }
        return context.getSharedPreferences("urs_sdk_" + product, Context.MODE_PRIVATE);
    }

    public static String getString(IServiceKeeperMaster master, Context context, SpKey key) {
        return prefs(master, context).getString(key.name(), null);
    }

    public static void putString(IServiceKeeperMaster master, Context context, SpKey key, String value) {
        prefs(master, context).edit().putString(key.name(), value).apply();
    }
}
