/*
 * Collects the versions of optional third-party SDKs once, when the class is initialized, and
 * stores them in the shared static deviceInfo under cv, hv, ov and wxv. Each lookup uses
 * reflection and catches every Throwable. A library missing from the app therefore only leaves its
 * value null instead of failing class initialization.
 */
package urs.login;

import androidx.annotation.Nullable;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.urs.utils.LogcatUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

abstract class SdkVersionReporter {
    /**
     * Created before the static block runs, because field initializers and static blocks execute
     * in source order.
     */
    protected static DeviceInfo deviceInfo = new DeviceInfo();

    static {
        reportSdkVersions();
    }

    private static String getQuickLoginVersion() {
        String version = null;
        try {
            // getInstance is invoked reflectively as a static method. Any failure, including a
            // missing QuickLogin class, is logged and gives null.
            Method method = QuickLogin.class.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            QuickLogin quickLogin = (QuickLogin) method.invoke(null);
            if (quickLogin != null) {
                version = quickLogin.getSdkVersion();
            }
        } catch (Throwable e) {
            LogcatUtils.e("getYdOnePassSDKVersion error", e);
            if (e instanceof ClassNotFoundException) {
                LogcatUtils.e("getYdOnePassSDKVersion error, ClassNotFoundException 未集成易盾一键登录SDK");
            } else if (e instanceof NoSuchMethodException) {
                LogcatUtils.e("getYdOnePassSDKVersion error, ClassNotFoundException 无法获取一键登录SDK版本号");
            }
        }
        return version;
    }

    @Nullable
    private static String readVersionField(String clazz, String fieldName) {
        String version = null;

        try {
            Class<?> targetClazz = Class.forName(clazz);
            Field staticField = targetClazz.getDeclaredField(fieldName);
            // Reads a static String field by class name. A missing class or field, an inaccessible
            // field, or a non-String value returns null.
            version = (String) staticField.get(null);
        } catch (Throwable e) {
            LogcatUtils.e("getSDKVersion error, " + clazz + "." + fieldName, e);
            return null;
        }

        return version;
    }

    private static void reportSdkVersions() {
        String captchaClazz = "com.netease.nis.captcha.Captcha";
        String captchaVersion = readVersionField(captchaClazz, "SDK_VERSION");
        deviceInfo.putParam("cv", captchaVersion);
        String httpDNSClazz = "com.netease.httpdns.BuildConfig";
        String httpDNSVersion = readVersionField(httpDNSClazz, "VERSION_NAME");
        deviceInfo.putParam("hv", httpDNSVersion);
        String version = getQuickLoginVersion();
        deviceInfo.putParam("ov", version);
        String wxClazz = "com.tencent.mm.opensdk.constants.Build";
        String wxVersion = readVersionField(wxClazz, "SDK_VERSION_NAME");
        deviceInfo.putParam("wxv", wxVersion);
    }
}
