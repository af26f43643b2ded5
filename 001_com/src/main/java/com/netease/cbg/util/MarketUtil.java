/*
 * Sends the user to a phone vendor's app store: to this app's detail page, to a vendor comment
 * page, or to a self-update page. The store package is chosen from Build.BRAND through a fixed
 * brand-to-package mapping. When the brand is not mapped, it falls back to the first installed
 * package from an ordered list. packageToBrand turns a package back into a lowercase brand tag for
 * goToMarket and getMarketBrand. Launches that cannot be resolved mostly end in
 * AppUtils.openAppMarket or in a reported exception. One shared instance is built lazily through
 * getInstance, and its two collections are filled only in the constructor.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.netease.cbg.common.BuildType;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.LazyValue;

import app.AppGlobals;
import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketUtil {

    /**
     * Store packages tried, in this order, for the comment page on OPPO, REALME and ONEPLUS
     * devices.
     */
    private static final String[] marketPackages = {"com.heytap.market", "com.oppo.market"};
    /**
     * Creates the single shared instance on the first getInstance call.
     */
    private static LazyValue<MarketUtil> instance = new LazyValue<MarketUtil>() {
        @Override
        protected MarketUtil init() {
            return new MarketUtil();
        }
    };

    /**
     * Priority order for findInstalledMarket: the first installed entry wins, so com.heytap.market
     * beats every other store when several are present.
     */
    private final ArrayList<String> marketPackageList = new ArrayList<>();

    /**
     * Maps a store package to a lowercase brand tag. com.oppo.market and com.heytap.market both
     * give oppo, and the two Huawei-family stores both give huawei, so one brand can have more
     * than one package.
     */
    private final Map<String, String> packageToBrand = new HashMap<>();

    private MarketUtil() {
        packageToBrand.put("com.oppo.market", "oppo");
        packageToBrand.put("com.bbk.appstore", "vivo");
        packageToBrand.put("com.huawei.appmarket", "huawei");
        packageToBrand.put("com.hihonor.appmarket", "huawei");
        packageToBrand.put("com.xiaomi.market", "xiaomi");
        packageToBrand.put("com.tencent.android.qqdownloader", "tencent");
        packageToBrand.put("com.meizu.mstore", "meizu");
        packageToBrand.put("com.qihoo.appstore", "360");
        packageToBrand.put("com.baidu.appsearch", "baidu");
        packageToBrand.put("cn.goapk.market", "anzhi");
        packageToBrand.put("com.heytap.market", "oppo");
        packageToBrand.put("com.sec.android.app.samsungapps", "samsumg");

        marketPackageList.add("com.heytap.market");
        marketPackageList.add("com.oppo.market");
        marketPackageList.add("com.bbk.appstore");
        marketPackageList.add("com.huawei.appmarket");
        marketPackageList.add("com.xiaomi.market");
        marketPackageList.add("com.tencent.android.qqdownloader");
        marketPackageList.add("com.meizu.mstore");
        marketPackageList.add("com.qihoo.appstore");
        marketPackageList.add("com.baidu.appsearch");
        marketPackageList.add("cn.goapk.market");
        marketPackageList.add("com.sec.android.app.samsungapps");
    }

    public static MarketUtil getInstance() {
        return instance.get();
    }

    /**
     * Expects a brand that is already upper-cased.
     */
    private static boolean isOppoFamily(String brand) {
        return "OPPO".equals(brand) || "REALME".equals(brand) || "ONEPLUS".equals(brand);
    }

    /**
     * 打开指定品牌的应用市场，小米和 vivo 使用各自的跳转方式
     */
    public void goToMarket(Context context, String market) {
        // market is a lowercase tag such as xiaomi. A null or unknown tag matches no map value, so
        // this returns null and the generic market opens before the switch is reached.
        String marketPackage = findInstalledPackageByBrand(context, market);
        if (TextUtils.isEmpty(marketPackage)) {
            AppUtils.openAppMarket(context);
            return;
        }
        try {
            // Xiaomi and vivo build their own URIs and set the package themselves, so the
            // looked-up package is used only by the default branch.
            switch (market) {
                case "xiaomi":
                    openXiaomiMarket(context);
                    break;
                case "vivo":
                    openVivoMarket(context);
                    break;
                default:
                    openMarketDetail(context, marketPackage);
                    break;
            }
        } catch (Exception e) {
            CrashReportManager.reportException(e);
            AppUtils.openAppMarket(context);
        }
    }

    private void openXiaomiMarket(Context context) {
        Uri uri = Uri.parse("market://details?ref=update_sdk&back=true&id=" + getBasePackageName(context));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.xiaomi.market");
        boolean canOpenInMarket = false;

        // The Xiaomi store is targeted only when exactly one activity answers the intent and it is
        // exported and enabled; zero or several matches send the user to the generic market
        // instead.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list != null && list.size() == 1) {
            ActivityInfo activityInfo = list.get(0).activityInfo;
            if (activityInfo != null && activityInfo.exported && activityInfo.enabled) {
                canOpenInMarket = true;
            }
        }
        if (canOpenInMarket) {
            // Starting an activity from a context that is not an Activity needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            AppUtils.openAppMarket(context);
        }
    }

    private void openVivoMarket(Context context) {
        Intent intent = new Intent();
        // No action is set; the vivo-specific scheme together with the package selects the target.
        intent.setData(Uri.parse("vivomarket://details?id=" + getBasePackageName(context) + "&th_name=self_update"));
        intent.setPackage("com.bbk.appstore");
        if (!(context instanceof Activity)) {
            // setFlags replaces any existing flags rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    private void openMarketDetail(Context context, String marketPackage) {
        // Any failure here, such as no activity handling the intent, is reported and falls back to
        // the generic market.
        try {
            Uri uri = Uri.parse("market://details?id=" + getBasePackageName(context));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPackage);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            CrashReportManager.reportException(e);
            AppUtils.openAppMarket(context);
        }
    }

    /**
     * Market detail links and the comment page both use this name. Every occurrence of .debug is
     * removed, but only when AppGlobals.isSecure() is true.
     */
    private String getBasePackageName(Context context) {
        String packageName = context.getPackageName();
        // 去掉 .debug 后缀，跳转到市场上的正式包
        if (AppGlobals.isSecure()) {
            packageName = packageName.replace(".debug", "");
        }
        return packageName;
    }

    /**
     * Returns null when no market package is detected, because the empty string is not a key. For
     * example, brand HONOR gives com.huawei.appmarket, which maps to huawei.
     */
    public String getMarketBrand(Context context) {
        String packageName = detectMarketPackage(context);
        return packageToBrand.get(packageName);
    }

    /**
     * Expects the upper-cased brand. OPPO prefers com.oppo.market when it is installed, and
     * otherwise returns com.heytap.market without checking it; ONEPLUS always gives
     * com.oppo.market. Any brand not listed, REALME included, gets the empty string so the caller
     * scans installed stores.
     */
    private String getMarketPackage(Context context, String market) {
        if ("HUAWEI".equals(market)) {
            return "com.huawei.appmarket";
        } else if ("OPPO".equals(market)) {
            if (PackageIntentHelper.isPackageInstalled(context, "com.oppo.market")) {
                return "com.oppo.market";
            }
            return "com.heytap.market";
        } else if ("VIVO".equals(market)) {
            return "com.bbk.appstore";
        } else if ("XIAOMI".equals(market)) {
            return "com.xiaomi.market";
        } else if ("360".equals(market)) {
            return "com.qihoo.appstore";
        } else if ("MEIZU".equals(market)) {
            return "com.meizu.mstore";
        } else if ("HONOR".equals(market)) {
            return "com.huawei.appmarket";
        } else if ("ONEPLUS".equals(market)) {
            return "com.oppo.market";
        }
        return "";
    }

    /**
     * 打开评论页面
     */
    public void openCommentPage(Context context, boolean hasBuyed) {
        // Only buyers are offered the vendor comment page; everyone else, and buyers whose vendor
        // page cannot open, get the generic market.
        if (hasBuyed) {
            String packageName = getBasePackageName(context);
            try {
                if (tryOpenCommentInMarket(context, packageName)) {
                    return;
                }
            } catch (Exception e) {
                MainThreadErrorCatcher.reportException(e);
                LogHelper.k("MarketUtil", "open comment page failed: " + e.getMessage());
            }
        }
        AppUtils.openAppMarket(context);
    }

    /**
     * Returns true only once an intent has started. On OPPO-family devices each store in
     * marketPackages is tried in order if its version code is at least 84000. For example, with
     * com.heytap.market at 83000 and com.oppo.market at 85000, only the second is attempted. vivo
     * needs com.bbk.appstore version 5020 or later, and every other brand returns false.
     */
    private boolean tryOpenCommentInMarket(Context context, String packageName) {
        String brand = getBrand().toUpperCase();
        if (isOppoFamily(brand)) {
            for (String marketPackage : marketPackages) {
                if (PackageIntentHelper.getVersionCode(context, marketPackage) >= 84000) {
                    String uri = "oaps://mk/developer/comment?pkg=" + packageName;
                    if (startMarketIntent(context, uri, marketPackage)) {
                        return true;
                    }
                }
            }
            return false;
        }
        if ("VIVO".equals(brand)) {
            if (PackageIntentHelper.getVersionCode(context, "com.bbk.appstore") >= 5020) {
                return startMarketIntent(context,
                        "market://details?id=" + packageName + "&th_name=need_comment",
                        "com.bbk.appstore");
            }
        }
        return false;
    }

    /**
     * Success means startActivity did not throw; a failure is reported and logged, and false lets
     * the caller try the next store or fall back.
     */
    private boolean startMarketIntent(Context context, String uri, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(marketPackage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
            LogHelper.k("MarketUtil", "start comment page failed: " + e.getMessage());
            return false;
        }
    }

    public void openMarketQuietly(Context context, String packageName, String marketPackage) {
        try {
            // Exceptions from building or starting the intent are already caught inside
            // openMarketWithPackage, so this outer catch only sees anything thrown outside that.
            openMarketWithPackage(context, packageName, marketPackage);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    private void openMarketWithPackage(Context context, String packageName, String marketPackage) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPackage);
            // NEW_TASK is added whatever kind of context is passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }


    public boolean checkSelfUpdate(Context context) {
        String packageName = context.getPackageName();
        // 非正式构建时去掉 .debug 后缀
        if (!BuildType.isRelease()) {
            packageName = packageName.replace(".debug", "");
        }
        return tryMarketUpdate(context, packageName);
    }

    /**
     * Returns true as soon as a store package is found and a launch is attempted. Because
     * openMarketQuietly swallows launch failures, true does not mean the store opened.
     */
    public boolean tryMarketUpdate(Context context, String packageName) {
        try {
            String marketPackage = detectMarketPackage(context);

            if (marketPackage == null || "".equals(marketPackage)) {
                return false;
            }

            openMarketQuietly(context, packageName, marketPackage);
            return true;
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
            LogHelper.k("MarketUtil", "其他错误：" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the brand's mapped store package, or else the first installed store from
     * marketPackageList. Returns the empty string when the brand is empty, nothing matches, or any
     * step throws.
     */
    private String detectMarketPackage(Context context) {
        try {
            String brand = getBrand().toUpperCase();
            if (TextUtils.isEmpty(brand)) {
                LogHelper.k("MarketUtil", "没有读取到手机厂商~~");
                return "";
            }
            String marketPkg = getMarketPackage(context, brand);
            if (TextUtils.isEmpty(marketPkg)) {
                marketPkg = findInstalledMarket(context);
            }
            return marketPkg;
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
            LogHelper.k("MarketUtil", "其他错误：" + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the empty string when none of the listed stores is installed.
     */
    private String findInstalledMarket(Context context) {
        for (int i = 0; i < marketPackageList.size(); i++) {
            if (PackageIntentHelper.isPackageInstalled(context, marketPackageList.get(i))) {
                return marketPackageList.get(i);
            }
        }
        return "";
    }

    /**
     * With brand oppo or huawei two keys can match, and which installed one is returned depends on
     * HashMap iteration order; null means no matching package is installed.
     */
    private String findInstalledPackageByBrand(Context context, String brand) {
        Set<String> keys = packageToBrand.keySet();
        for (String key : keys) {
            if (TextUtils.equals(packageToBrand.get(key), brand)
                    && PackageIntentHelper.isPackageInstalled(context, key)) {
                return key;
            }
        }
        return null;
    }

    private String getBrand() {
        return Build.BRAND;
    }
}
