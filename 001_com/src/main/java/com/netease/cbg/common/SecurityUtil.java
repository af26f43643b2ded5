/*
 * Encrypts a string through the SecruityInfo SDK before it goes to a server, and reports an empty
 * result or an exception to TrackerHelper as an app_error action.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.NetSecKit.interfacejni.SecruityInfo;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.tracker.action.Action;

public class SecurityUtil {
    public static Thunder thunder;

    public static String encryptStringToServer(Context context, String value) {
        if (thunder != null) {
            Class[] paramsType = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, value}, paramsType, null, thunder, true, 1669)) {
                return (String) ThunderUtil.drop(new Object[]{context, value}, paramsType, null, thunder, true, 1669);
            }
        }
        try {
            SecruityInfo info = new SecruityInfo(context);
            String result = info.encryptStringToServer(value);
            // A trailing newline makes replace strip every newline in the string, not only the
            // last one. An empty or null result is still returned after it has been traced,
            // whereas an exception returns null.
            if (!TextUtils.isEmpty(result) && result.endsWith("\n")) {
                result = result.replace("\n", "");
            }
            if (TextUtils.isEmpty(result)) {
                Action action = new Action("app_error", "app_error", true);
                action.addParam("error_type", "security_sdk_error");
                action.addParam("errDesc", "empty");
                TrackerHelper.get().trace(action);
            }

            return result;
        } catch (Exception e) {
            Action action = new Action("app_error", "app_error", true);
            action.addParam("error_type", "security_sdk_error");
            action.addParam("errDesc", "exception:" + Log.getStackTraceString(e));

            TrackerHelper.get().traceException(e);
            TrackerHelper.get().trace(action);
            e.printStackTrace();
            return null;
        }
    }
}
