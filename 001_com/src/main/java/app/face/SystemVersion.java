/*
 * Returns the device's Android release version string straight from Build.VERSION.
 */
package app.face;

import android.os.Build;

/**
 * Android 系统原生工具类
 */
public final class SystemVersion {

    /**
     * 获取当前设备属性， android的版本号
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

}
