package preload;

import app.thunder.ThunderInitializer;

import com.netease.cbgbase.sp.SharedPrefsFactory;

/**
 * Gets the key-value storage ready, with the app context, before the first screens read their
 * settings (the MMKV switch keeps its value).
 */
public class Preloader {

    public static void warmUp() {
        SharedPrefsFactory.initMmkv(ThunderInitializer.getAppContext(), SharedPrefsFactory.isMmkvEnabled());
    }
}
