/*
 * Wraps PackageManager and Intent calls that concern other apps: checking whether a package is
 * installed and reading its version code, finding which activities handle a URL, building and
 * starting the system installer for an APK file, launching an installed package, and opening a
 * deep link. The JSON-returning methods catch their failures and report them in fields such as
 * installed, success and error. installApk starts the intent that buildInstallIntent returns. Each
 * public method may be answered by ThunderUtil first when the static thunder field is set and
 * canDrop accepts the call.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.AppGlobals;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.StorageUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PackageIntentHelper {
    /**
     * Schemes that getAppInstallInfo always reports as installed, compared after lowercasing its
     * packageName argument.
     */
    private static final List<String> allowedSchemes = Arrays.asList("sms", "tel", "mailto");

    public static Thunder thunder;

    /**
     * 判断包名是否安装（只做安装检查，不做跳转处理）
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true=已安装, false=未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17818)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17818);
            }
        }
        ThunderUtil.canTrace(17818);
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 requests no extra package details; the only thing that matters is whether
            // the lookup throws NameNotFoundException.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkPackageInstalled(Context context, String packageName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17819)) {
                return (boolean) ThunderUtil.drop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17819);
            }
        }
        ThunderUtil.canTrace(17819);
        // Unlike isPackageInstalled, this passes the package name to AppUtils.canResolveUri and
        // returns its answer.
        return AppUtils.canResolveUri(context, packageName);
    }

    /**
     * 获取应用安装信息（是否安装 + 应用名称）
     *
     * @param context     上下文
     * @param dataUrl     用于查询的 URL
     * @param packageName 协议名，sms/tel/mailto 始终视为已安装
     * @return JSONObject 包含 installed (boolean) 和 appName (String)
     */
    public static JSONObject getAppInstallInfo(Context context, String dataUrl, String packageName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, dataUrl, packageName}, argTypes, null, thunder, true, 17824)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{context, dataUrl, packageName}, argTypes, null, thunder, true, 17824);
            }
        }
        ThunderUtil.canTrace(17824);
        JSONObject result = new JSONObject();
        try {
            // The URL is resolved as an ACTION_VIEW intent, so installed means at least one
            // activity can handle it, not that a particular package exists.
            Intent baseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataUrl));
            baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> currentIntentList = context.getPackageManager().queryIntentActivities(baseIntent, 0);
            String appName = "";
            // The app name is read only when exactly one activity matches; with two or more
            // handlers, installed is true but appName stays empty.
            if (currentIntentList.size() == 1) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = currentIntentList.get(0).activityInfo.applicationInfo;
                appName = pm.getApplicationLabel(info).toString();
            }
            boolean installed = !currentIntentList.isEmpty();
            // For example, packageName "TEL" lowercases to "tel", so installed is true even when
            // no activity resolves the URL. A null packageName throws here and is handled by the
            // catch below.
            result.put("installed", !allowedSchemes.contains(packageName.toLowerCase()) ? installed : true);
            result.put("appName", appName);
        } catch (Exception e) {
            // Any failure, such as a null URL, yields installed false, an empty appName and the
            // exception message or "Unknown error". A failure while filling these fields is only
            // reported.
            try {
                result.put("installed", false);
                result.put("appName", "");
                result.put("error", e.getMessage() != null ? e.getMessage() : "Unknown error");
            } catch (Exception e2) {
                CrashReportManager.reportException(e2);
            }
        }
        return result;
    }

    @NonNull
    public static Intent buildInstallIntent(File apk) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{File.class};
            if (ThunderUtil.canDrop(new Object[]{apk}, argTypes, null, thunder, true, 17823)) {
                return (Intent) ThunderUtil.drop(new Object[]{apk}, argTypes, null, thunder, true, 17823);
            }
        }
        ThunderUtil.canTrace(17823);
        Uri.fromFile(apk);
        Intent intent = new Intent("android.intent.action.VIEW");
        // setFlags replaces all existing flags, so it has to run before the addFlags call below,
        // or the read grant would be lost.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URI comes from StorageUtils using the app context, and read permission is granted so
        // the installer can open the file behind it. The MIME type marks the file as a package
        // archive.
        Uri uri = StorageUtils.getFileUri(AppGlobals.getAppContext(), apk);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * 获取包名对应应用的版本号
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 版本号 (versionCode)，未安装返回 0
     */
    public static int getVersionCode(Context context, String packageName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17821)) {
                return (int) ThunderUtil.drop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17821);
            }
        }
        ThunderUtil.canTrace(17821);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // This reads the int versionCode field; NameNotFoundException, meaning the package is
            // not installed, gives 0.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 安装apk（调用系统安装器）
     *
     * @param context 上下文
     * @param apk     apk文件
     */
    public static void installApk(Context context, File apk) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, File.class};
            if (ThunderUtil.canDrop(new Object[]{context, apk}, argTypes, null, thunder, true, 17822)) {
                ThunderUtil.dropVoid(new Object[]{context, apk}, argTypes, null, thunder, true, 17822);
                return;
            }
        }
        ThunderUtil.canTrace(17822);
        try {
            Intent intent = buildInstallIntent(apk);
            // The FLAG_ACTIVITY_NEW_TASK set in buildInstallIntent lets a non-activity context
            // start it. Any exception, including having no activity to handle the intent, is
            // reported instead of thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            CrashReportManager.reportException(e);
        }
    }

    /**
     * 启动已安装的应用
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static void launchApp(Context context, String packageName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, packageName}, argTypes, null, thunder, true, 17820)) {
                ThunderUtil.dropVoid(new Object[]{context, packageName}, argTypes, null, thunder, true, 17820);
                return;
            }
        }
        ThunderUtil.canTrace(17820);
        try {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null for a missing package or one without a
            // launcher entry. The exception that addFlags then raises is caught and shows the
            // failure toast, as does a failed start.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            ToastUtils.showToastText(context, "打开失败");
        }
    }

    /**
     * 通过 deepLink 打开 App
     *
     * @param context 上下文
     * @param deepLink  目标应用的 deepLink
     */
    public static JSONObject openDeepLink(Context context, String deepLink) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, deepLink}, argTypes, null, thunder, true, 17825)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{context, deepLink}, argTypes, null, thunder, true, 17825);
            }
        }
        ThunderUtil.canTrace(17825);
        JSONObject result = new JSONObject();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // success only means startActivity returned without throwing. A link that no activity
            // handles throws ActivityNotFoundException, which gives success false with its
            // message.
            result.put("success", true);
        } catch (Exception e) {
            try {
                result.put("success", false);
                result.put("error", e.getMessage() != null ? e.getMessage() : "Unknown error");
            } catch (Exception e2) {
                CrashReportManager.reportException(e2);
            }
        }
        return result;
    }
}
