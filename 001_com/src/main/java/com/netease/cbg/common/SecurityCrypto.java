/*
 * Wraps the security SDK class SecruityInfo to encrypt strings for the server and decrypt strings
 * from it, and offers a repeating-key XOR over char arrays. Both SDK paths strip newlines from the
 * result and report empty results or exceptions as "app_error" events through EventTracker,
 * returning null on exception. Each method first checks the static thunder field with ThunderUtil
 * and returns ThunderUtil.drop's result instead of its body when canDrop accepts.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.NetSecKit.interfacejni.SecruityInfo;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipUtil;

import app.event.BaseLogEvent;

public class SecurityCrypto {
    /**
     * When null, the ThunderUtil.canDrop check is skipped and each method body runs.
     */
    public static Thunder thunder;

    //加密后发送给服务端
    public static String encryptToServer(Context ctx, String pwd) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ctx, pwd}, parameterTypes, null, thunder, true, 16246)) {
                return (String) ThunderUtil.drop(new Object[]{ctx, pwd}, parameterTypes, null, thunder, true, 16246);
            }
        }
        ThunderUtil.canTrace(16246);
        // Stays null if building SecruityInfo throws; only the application context is handed to
        // the SDK.
        String result = null;
        try {
            SecruityInfo sc = new SecruityInfo(ctx.getApplicationContext());
            result = sc.encryptStringToServer(pwd);
            //去掉结尾的换行符
            if (!TextUtils.isEmpty(result) && result.endsWith("\n")) {
                // The endsWith test only gates the call; replace removes every newline in the
                // string, not only the trailing one.
                result = result.replace("\n", "");
            }
            // An empty or null result is logged as "security_sdk_error" but still returned to the
            // caller as is.
            if(TextUtils.isEmpty(result)) {
                BaseLogEvent log = new BaseLogEvent("app_error", "app_error", true);
                log.putString("error_type", "security_sdk_error");
                log.putString("errDesc", "empty");
                EventTracker.getInstance().track(log);
            }
        } catch (Exception e) {
            // On exception both the exception itself and an event with its details are tracked,
            // and null is returned.
            BaseLogEvent log = new BaseLogEvent("app_error", "app_error", true);
            log.putString("error_type", "security_sdk_error");
            log.putString("errDesc", "exception:" + EquipUtil.getExceptionInfo(e));
            EventTracker.getInstance().trackAppException(e);
            EventTracker.getInstance().track(log);
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    //解密服务端下发的字符串
    public static String decryptFromServer(Context ctx, String pwd) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ctx, pwd}, parameterTypes, null, thunder, true, 16247)) {
                return (String) ThunderUtil.drop(new Object[]{ctx, pwd}, parameterTypes, null, thunder, true, 16247);
            }
        }
        ThunderUtil.canTrace(16247);
        String result = null;
        try {
            SecruityInfo sc = new SecruityInfo(ctx.getApplicationContext());
            result = sc.decryptStringFromServer(pwd);
            // Same newline removal and reporting as encryptToServer, under
            // "security_sdk_decrypt_error".
            if (!TextUtils.isEmpty(result) && result.endsWith("\n")) {
                result = result.replace("\n", "");
            }
            if(TextUtils.isEmpty(result)) {
                BaseLogEvent log = new BaseLogEvent("app_error", "app_error", true);
                log.putString("error_type", "security_sdk_decrypt_error");
                log.putString("errDesc", "empty");
                EventTracker.getInstance().track(log);
            }
        } catch (Exception e) {
            BaseLogEvent log = new BaseLogEvent("app_error", "app_error", true);
            log.putString("error_type", "security_sdk_decrypt_error");
            log.putString("errDesc", "exception:" + EquipUtil.getExceptionInfo(e));
            EventTracker.getInstance().trackAppException(e);
            EventTracker.getInstance().track(log);
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 利用异或运算做加解密函数
     * @param str    加解密内容
     * @param keyStr 加解密的公用密钥
     * @return 返回加解密字符串
     */
    public static char[] xorChars(char[] str, char[] keyStr) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{char[].class, char[].class};
            if (ThunderUtil.canDrop(new Object[]{str, keyStr}, parameterTypes, null, thunder, true, 16248)) {
                return (char[]) ThunderUtil.drop(new Object[]{str, keyStr}, parameterTypes, null, thunder, true, 16248);
            }
        }
        ThunderUtil.canTrace(16248);
        // Null or empty text or key returns str itself, not a copy.
        if (str == null || str.length == 0 || keyStr == null || keyStr.length == 0)
            return str;
        char[] result = new char[str.length];
        for (int i = 0; i < str.length; i++) {
            // The key repeats cyclically: a 5-char str with a 2-char key uses key indices 0, 1, 0,
            // 1, 0. XOR is its own inverse, so applying the same key twice restores the input.
            result[i] = (char) (str[i] ^ keyStr[i % keyStr.length]);
        }
        return result;

    }
}
