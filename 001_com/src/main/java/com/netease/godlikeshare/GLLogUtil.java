/*
 * Wraps android.util.Log behind a static debug switch that starts off, so i and e print nothing
 * until setDebug(true) is called.
 */
package com.netease.godlikeshare;

import android.text.TextUtils;
import android.util.Log;

public class GLLogUtil {

    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        GLLogUtil.debug = debug;
    }

    public static void i(String module, String text){
        try {
            if (debug) {
                Log.i(buildTag(module), text);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void e(String module , String text){
        try {
            if (debug) {
                Log.e(buildTag(module), text);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null or empty module names pass through unchanged; any other name gets the prefix, so
     * "GLMusicMessage" becomes "GL_SDK_LOG_GLMusicMessage".
     */
    private static String buildTag(String tag){
        try {
            if (TextUtils.isEmpty(tag)){
                return tag;
            } else {
                return "GL_SDK_LOG_" + tag;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tag;
    }
}
