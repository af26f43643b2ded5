/*
 * Screens links before they leave the web view and opens them in outside apps.
 * interceptApkDownload blocks ".apk" links or listed hosts when configured, and hands plain web
 * ".apk" links to the system viewer. If that fails, safeStartIntent tries each activity that can
 * resolve the intent. openExternalIntent checks that some app can take the link, then starts it
 * either directly or after a confirm dialog that names the app. The scheme configs, blocked hosts
 * and dialog switch are static, so they are shared by every instance and set through the static
 * setters.
 */
package app.webview3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;

import app.AppGlobals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ExternalIntentHandler extends DefaultWebHandler {

  /**
   * When true, any link whose text contains ".apk" anywhere is refused, before the host and scheme
   * checks run.
   */
  public static boolean blockApkDownload;//屏蔽所有的apk下载链接

  //预定义的外部启动app的配置
  private static Map<String, JSONObject> schemeConfigs = new HashMap<>();

  /**
   * Matched against the exact host from Uri.getHost, so a subdomain of a listed host does not
   * match.
   */
  public static Set<String> blockedHosts = new HashSet<>();

  private static boolean showConfirmDialog = true;
  private final static List<String> httpSchemes = Arrays.asList("http", "https", "ftp");
  /**
   * These schemes have no "//" after the colon, so extractScheme matches them by prefix, and
   * openExternalIntent treats them as callable even when no activity resolves.
   */
  private final static List<String> intentSchemes = Arrays.asList("sms", "tel", "mailto");
  /**
   * A copy of the config keys taken in the constructor, so later setSchemeConfigs calls do not
   * change it.
   */
  protected Set<String> knownSchemes;// 本地已知的schemes，访问后打开固定app的schemes

  /**
   * Compares ignoring case over a copy of the key set; a null scheme never matches.
   */
  public static boolean isKnownScheme(String scheme) {
    for (String protocol : new HashSet<>(schemeConfigs.keySet())) {
      if (protocol != null && protocol.equalsIgnoreCase(scheme)) {
        return true;
      }
    }

    return false;
  }

  public ExternalIntentHandler() {
    super();
    knownSchemes = new HashSet<>(schemeConfigs.keySet());
  }


  @Override
  public boolean shouldOverrideUrlLoading(String url) {
    return super.shouldOverrideUrlLoading(url);
  }

  private String extractScheme(String href) {
    if (TextUtils.isEmpty(href)) {
      return null;
    }
    String scheme = null;
    if (href.contains("://")) {
      scheme = href.substring(0, href.indexOf("://"));
    } else {
      for (String intentScheme : intentSchemes) {
        if (href.startsWith(intentScheme + ":")) {
          return intentScheme;
        }
      }
    }
    return scheme;

  }

  /**
   * 处理下载apk 、禁止的请求
   *
   * @param context  content
   * @param weblink2 链接
   * @return true :已拦截处理
   */
  public boolean interceptApkDownload(final Context context, final String weblink2) {
    if (TextUtils.isEmpty(weblink2)) {
      return false;
    }

    String weblink = weblink2;
    Uri uri = Uri.parse(weblink);
    String host = uri.getHost();

    if (ExternalIntentHandler.blockApkDownload && weblink.contains(".apk")) {
      ToastUtils.showToastText(context, "链接无法打开");

      return true;
    }

    if (ExternalIntentHandler.blockedHosts.contains(host)) {
      ToastUtils.showToastText(context, "链接无法打开");
      return true;
    }
    if (!weblink.contains(".apk")) {
      return false;
    }


    if (weblink.contains("?")) {
      weblink = weblink.substring(0, weblink.indexOf("?"));
    }

    if (TextUtils.isEmpty(weblink)) {
      return false;
    }

    String scheme = this.extractScheme(weblink);

    if (TextUtils.isEmpty(scheme)) {
      return false;
    }

    scheme = scheme.toLowerCase();
    if (httpSchemes.contains(scheme)) {
      if (weblink.endsWith(".apk")) {
        Intent intent = new Intent("android.intent.action.VIEW");
        try {
          intent.setData(Uri.parse(weblink2));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } catch (Exception e) {
          AppGlobals.reportException(e,"handApkDownload");
          // On failure the same intent is retried against each resolving activity in turn.
          safeStartIntent(context, intent, weblink2);
        }
        return true;
      }
    }


    return false;
  }

  /**
   * The app name comes from the package manager only when exactly one activity resolves; with
   * several the dialog uses the generic prompt unless the config supplies a name. The config
   * lookup uses the scheme as given, so it is case-sensitive, unlike isKnownScheme. Nothing
   * happens, and no toast is shown, when no app can take the link.
   */
  public static void openExternalIntent(final Context context, final String weblink, final String scheme) {
    try {


      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      boolean isCallable = false; // 有些特殊的链接无法由当前设备处理
      String appName = "";
      try {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(i, 0);
        if (resolves.size() == 1) {
          ResolveInfo resolveInfo = resolves.get(0);
          ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
          CharSequence appLabel = packageManager.getApplicationLabel(applicationInfo);
          appName = appLabel.toString();
        }
        isCallable = !resolves.isEmpty();
        if (intentSchemes.contains(scheme)) {
          //tel： 等类似的协议
          isCallable = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (!isCallable) { // 没有注册，无法跳转
        return;
      }

      JSONObject configParam = schemeConfigs.get(scheme);
      if (configParam != null) {
        String scheme_app_name = configParam.optString("scheme_app_name");
        if (!TextUtils.isEmpty(scheme_app_name)) {
          appName = scheme_app_name;
        }

      }
      // With the dialog switched off a start failure reaches the outer catch and shows the failure
      // toast.
      if (!showConfirmDialog) {
        context.startActivity(i);
        return;
      }
      DialogHelper.showThreeButtonDialog(context, TextUtils.isEmpty(appName) ? "即将跳转至外部应用，是否允许?" : "即将跳转【" + appName + "】，是否允许？", "允许", "取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
          try {
            context.startActivity(i);
          } catch (Exception e) {
            AppGlobals.reportException(e,"handleJumpIntent");
            ToastUtils.showToastText(context, "外部应用启动失败，请检查正确安装后重试");
          }

        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
      ToastUtils.showToastText(context, "外部应用启动失败，请检查正确安装后重试");
    }

  }


  /**
   * 安全启动Intent
   *
   * @param context 上下文context
   * @param intent  intent
   * @return 是否成功处理
   */
  private static boolean safeStartIntent(Context context, Intent intent, final String weblink) {
    boolean result = false;

    try {
      result = startIntentOnAnyActivity(context, intent, weblink);
    } catch (Exception e) {
      AppGlobals.reportException(e, "loopStartIntent");
    }
    return result;
  }

  /**
   * 遍历所有能处理该Intent的Activity，哪个能打开就使用哪一个。
   *
   * @param context 上下文context
   * @param intent  intent
   * @return 是否成功处理
   */
  private static boolean startIntentOnAnyActivity(Context context,
                                                  Intent intent, final String weblink) {
    boolean result = false;
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
    StringBuilder activityInfoList = new StringBuilder();
    if (!activities.isEmpty()) {
      for (ResolveInfo info : activities) {
        activityInfoList.append(info.activityInfo.name).append("\n");
      }
    }
    // 1、获取显式意图
    ActivityInfo info = null;
    String matchedActivity = "";
    if (!activities.isEmpty()) {
      for (int i = 0; i < activities.size(); i++) {
        // 2、获取应用信息
        info = activities.get(i).activityInfo;

        try {
          // 3、设置显式意图参数
          intent.setClassName(info.packageName, info.name);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // 4、启动意图
          context.startActivity(intent);
          result = true;
          matchedActivity = info.packageName + ":" + info.name;
          break;
        } catch (Exception ex) {
          AppGlobals.reportException(ex,"loopStartIntent2.startActivity");
        }
      }
    }
    if (AppGlobals.analytics != null) {
      HashMap<String, String> param = new HashMap<>();
      param.put("url", weblink);
      param.put("misc_type", "loopStartIntent");
      param.put("context", context.toString());
      param.put("matchedActivity", matchedActivity);
      param.put("activityInfoList", activityInfoList.toString());
      AppGlobals.analytics.logEvent("misc", param);
    }
    return result;
  }

  /**
   * Replaces the shared map for all later lookups; existing instances keep their own knownSchemes
   * copy.
   */
  public static void setSchemeConfigs(Map<String, JSONObject> schemeConfigs) {
    ExternalIntentHandler.schemeConfigs = schemeConfigs;
  }

  public static void setShowConfirmDialog(boolean showConfirmDialog) {
    ExternalIntentHandler.showConfirmDialog = showConfirmDialog;
  }
}
