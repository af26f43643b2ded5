/*
 * Filters, formats and binds advertisements for display. filterValidAds keeps ads whose show count
 * still allows display. getSecondsUntilNextDayStart builds on that filter, formatTime and
 * parseMinutes to count down to the earliest pending "day_start_time". findAdContent picks an ad
 * by type, and by bank id for quick pay, and getAdContent turns its text into optionally colored
 * HTML; isAdChanged and isAdListChanged compare old and new ad data, and the bind methods fill
 * popup and float-button views, inflating ViewStubs on demand. Each method but isAdShowable first
 * offers its arguments to ThunderUtil through the static thunder field and returns
 * ThunderUtil.drop's result instead of its body when canDrop accepts.
 */
package com.netease.cbg.common;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.pay.PayType;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.widget.FixSVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import account.login.AdPopupManager;

import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AdHelper {
    /**
     * While this field is null the canDrop check is skipped and every method body runs; when set,
     * it is passed to ThunderUtil.canDrop and drop at the start of each static method here.
     */
    public static Thunder thunder;

    /**
     * Delegates straight to checkShowCount and has no ThunderUtil check of its own.
     */
    static boolean isAdShowable(Advertise ad) {
        return checkShowCount(ad);
    }

    // true：显示次数小于总是指定显示次数，还可以显示
    private static boolean checkShowCount(Advertise ad) {
        // A null ad is never showable; otherwise the ad's own show-count check decides, given the
        // current login display name.
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{ad}, parameterTypes, null, thunder, true, 16225)) {
                return (boolean) ThunderUtil.drop(new Object[]{ad}, parameterTypes, null, thunder, true, 16225);
            }
        }
        ThunderUtil.canTrace(16225);
        return ad != null && ad.checkAdvertiseShowCount(LoginInformation.getCurrentDisplayName());
    }

    public static List<Advertise> filterValidAds(List<Advertise> ads) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{ads}, parameterTypes, null, thunder, true, 16224)) {
                return (List<Advertise>) ThunderUtil.drop(new Object[]{ads}, parameterTypes, null, thunder, true, 16224);
            }
        }
        ThunderUtil.canTrace(16224);
        // Null or empty input returns null rather than an empty list, and
        // getSecondsUntilNextDayStart treats that null as "nothing pending"; otherwise only ads
        // for which isAdShowable is true are kept.
        if (CollectionUtils.isEmpty(ads)) {
            return null;
        }
        return CollectionUtils.filter(ads, new CollectionUtils.Predicate<Advertise>() {
            // The anonymous predicate carries its own thunder field and passes itself as the
            // instance to ThunderUtil, while the static methods pass null with the static flag
            // set.
            public static Thunder thunder;

            @Override
            public boolean filter(Advertise adInfo) {
                if (thunder != null) {
                    Class[] parameterTypes = new Class[]{Advertise.class};
                    if (ThunderUtil.canDrop(new Object[]{adInfo}, parameterTypes, this, thunder, false, 16795)) {
                        return (boolean) ThunderUtil.drop(new Object[]{adInfo}, parameterTypes, this, thunder, false, 16795);
                    }
                }
                ThunderUtil.canTrace(16795);
                return isAdShowable(adInfo);
            }
        });
    }

    //距离最近的开始时间还有多少秒
    public static int getSecondsUntilNextDayStart(List<Advertise> ads) {
        // Returns -1 when no ad survives filterValidAds or none has a "day_start_time" at or after
        // the current GMT+8 "HH:mm". The comparison is plain string ordering, which matches clock
        // order only for zero-padded 24-hour values such as "09:05".
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{ads}, parameterTypes, null, thunder, true, 16226)) {
                return (int) ThunderUtil.drop(new Object[]{ads}, parameterTypes, null, thunder, true, 16226);
            }
        }
        ThunderUtil.canTrace(16226);
        final String tz = "GMT+8";
        final String pattern = "HH:mm";
        ads = filterValidAds(ads);
        if (ads == null) {
            return -1;
        }
        String nowTimeText = formatTime(System.currentTimeMillis(), pattern, tz);
        String startTimeText = "";
        for (Advertise ad : ads) {
            // A null start time is skipped; among the remaining starts not yet past, the smallest
            // string wins.
            String time = ad.extraConfig.optString2("day_start_time");
            if (time != null && nowTimeText.compareTo(time) <= 0) {
                time = time.toLowerCase();
                if (TextUtils.isEmpty(startTimeText) || time.compareTo(startTimeText) < 0) {
                    startTimeText = time;
                }
            }
        }
        if (TextUtils.isEmpty(startTimeText)) {
            return -1;
        }
        // Worked case: at 10:15:20 GMT+8 with start "10:40", nowMinute is 615 and startTimeMinute
        // 640, giving 25 * 60 - 20 = 1480 seconds. The seconds term is epoch seconds modulo 60,
        // which matches GMT+8 because that offset is whole hours. A start equal to the current
        // minute gives 0 minus the elapsed seconds.
        long now = System.currentTimeMillis();
        int nowMinute = parseMinutes(nowTimeText);
        int startTimeMinute = parseMinutes(startTimeText);

        return (int) ((startTimeMinute - nowMinute) * 60 - now / 1000 % 60);
    }

    /**
     * A new SimpleDateFormat is made per call and set to the named zone; any failure, such as a
     * bad pattern, prints the stack trace and returns an empty string.
     */
    private static String formatTime(long timestamp, String pattern, String tz) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{long.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{timestamp, pattern, tz}, parameterTypes, null, thunder, true, 16227)) {
                return (String) ThunderUtil.drop(new Object[]{timestamp, pattern, tz}, parameterTypes, null, thunder, true, 16227);
            }
        }
        ThunderUtil.canTrace(16227);
        try {
            DateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone(tz));
            return format.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns "HH:mm" into minutes since midnight, e.g. "08:30" gives 8 * 60 + 30 = 510. Results
     * above 1440 and any parse failure (null, no colon, non-digits) give 0, so an unreadable time
     * counts as midnight.
     */
    private static int parseMinutes(String time) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{time}, parameterTypes, null, thunder, true, 16228)) {
                return (int) ThunderUtil.drop(new Object[]{time}, parameterTypes, null, thunder, true, 16228);
            }
        }
        ThunderUtil.canTrace(16228);
        try {
            String[] parts = time.split(":");
            int minutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
            if (minutes > 24 * 60) {
                return 0;
            }
            return minutes;
        } catch (Exception e) {
            return 0;
        }
    }

    //返回List<Advertise>中Advertise的type = 指定type
    public static CharSequence findAdContent(List<Advertise> ads, String adType, String quickPayBankId) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{List.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{ads, adType, quickPayBankId}, parameterTypes, null, thunder, true, 16223)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{ads, adType, quickPayBankId}, parameterTypes, null, thunder, true, 16223);
            }
        }
        ThunderUtil.canTrace(16223);
        // Returns the content of the first ad in list order whose type equals adType, or null when
        // ads is null or nothing matches.
        if (ads != null) {
            for (Advertise ad : ads) {
                if (TextUtils.equals(ad.type, adType)) {
                    if (!PayType.PAY_TYPE_QUICK_PAY.name.equals(adType)) {
                        return getAdContent(ad);
                    } else {
                        // For quick pay, "bank_id" is a comma-separated list: empty matches any
                        // bank, otherwise quickPayBankId must equal one element exactly, so
                        // "101,202" matches "202" but not "20", and not when written "101, 202". A
                        // non-matching quick-pay ad does not end the search; later ads of the same
                        // type are still tried.
                        String bankIds = ad.extraConfig.optString2("bank_id");
                        if (TextUtils.isEmpty(bankIds)) {
                            return getAdContent(ad);
                        }
                        if (!TextUtils.isEmpty(quickPayBankId)) {
                            List<String> bankIdList = Arrays.asList(bankIds.split(","));
                            if (bankIdList.contains(quickPayBankId)) {
                                return getAdContent(ad);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    //返回html，字体颜色ad_color
    public static CharSequence getAdContent(Advertise ad) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{ad}, parameterTypes, null, thunder, true, 16222)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{ad}, parameterTypes, null, thunder, true, 16222);
            }
        }
        ThunderUtil.canTrace(16222);
        // The ad and its extraConfig must be non-null; "ad" supplies the text and "ad_color" the
        // color.
        String content = ad.extraConfig.optString2("ad");
        String adColor = ad.extraConfig.optString2("ad_color");
        if (!TextUtils.isEmpty(adColor)) {
            try {
                // parseColor serves only as validation: an unparseable color throws and falls back
                // to the plain text, while a valid one wraps the text in a font tag for
                // Html.fromHtml, so the content is then read as HTML too.
                Color.parseColor(adColor);
                return Html.fromHtml(String.format("<font color='%s'>%s</font>", adColor, content));
            } catch (Exception e) {
                e.printStackTrace();
                return content;
            }
        }
        return content;
    }

    //字符串拼接，返回ad/ad_config地址+参数
    public static String buildAdConfigUrl(String appName, String product) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{appName, product}, parameterTypes, null, thunder, true, 16221)) {
                return (String) ThunderUtil.drop(new Object[]{appName, product}, parameterTypes, null, thunder, true, 16221);
            }
        }
        ThunderUtil.canTrace(16221);
        Map<String, String> params = new HashMap<>();
        params.put("app_name", appName);
        params.put("device_type", "android");
        // An empty product is left out of the query.
        if (!TextUtils.isEmpty(product)) {
            params.put("product", product);
        }
        // Common request params are added last, so on a key clash CbgHttpRequest.commonParams
        // overrides app_name, device_type or product.
        params.putAll(CbgHttpRequest.commonParams);
        String result = GlobalManualCenterConfig.getInstance().networkClient.getUrl("ad/ad_config");
        return UrlUtils.appendParams(result, params);
    }

    //json转为String是否不相等
    public static boolean isAdChanged(Advertise oldAd, Advertise newAd) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{Advertise.class, Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{oldAd, newAd}, parameterTypes, null, thunder, true, 16230)) {
                return (boolean) ThunderUtil.drop(new Object[]{oldAd, newAd}, parameterTypes, null, thunder, true, 16230);
            }
        }
        ThunderUtil.canTrace(16230);
        // A null on either side counts as changed, including both null.
        if (oldAd == null || newAd == null) {
            return true;
        }
        // When both extraConfig objects exist and getJson succeeds, the answer rests only on
        // comparing the JSON strings; title, icon, url, type and end_timestamp are compared only
        // when an extraConfig is missing or getJson throws.
        if (oldAd.extraConfig != null && newAd.extraConfig != null) {
            try {
                JSONObject oldJson = oldAd.extraConfig.getJson();
                JSONObject newJson = newAd.extraConfig.getJson();
                return !TextUtils.equals(oldJson.toString(), newJson.toString());
            } catch (Exception ignore) {

            }
        }
        if (!TextUtils.equals(oldAd.title, newAd.title)) {
            return true;
        }
        if (!TextUtils.equals(oldAd.icon, newAd.icon)) {
            return true;
        }
        if (!TextUtils.equals(oldAd.url, newAd.url)) {
            return true;
        }
        if (!TextUtils.equals(oldAd.type, newAd.type)) {
            return true;
        }
        if (oldAd.end_timestamp != newAd.end_timestamp) {
            return true;
        }
        return false;
    }

    //列表长度不同或任一Advertise发生变化就返回true
    public static boolean isAdListChanged(List<Advertise> oldAds, List<Advertise> newAds) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{List.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{oldAds, newAds}, parameterTypes, null, thunder, true, 16229)) {
                return (boolean) ThunderUtil.drop(new Object[]{oldAds, newAds}, parameterTypes, null, thunder, true, 16229);
            }
        }
        ThunderUtil.canTrace(16229);
        // Both lists must be non-null. Ads are compared by position, so the same ads in a
        // different order count as changed.
        if (oldAds.size() != newAds.size()) {
            return true;
        }
        int len = oldAds.size();
        for (int i = 0; i < len; i++) {
            if (isAdChanged(oldAds.get(i), newAds.get(i))) {
                return true;
            }
        }
        return false;
    }

    //把广告的tid存到view的tag上
    public static void bindAdTag(View view, Advertise ad) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{view, ad}, parameterTypes, null, thunder, true, 16231)) {
                ThunderUtil.dropVoid(new Object[]{view, ad}, parameterTypes, null, thunder, true, 16231);
                return;
            }
        }
        ThunderUtil.canTrace(16231);
        // Stores tid under a fixed integer tag key; a null view or ad leaves the view untouched.
        if (view != null && ad != null) {
            view.setTag(2147483637, ad.tid);
        }
    }

    //绑定popubView上面的数据
    public static void bindAdView(View view, Advertise ad) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{view, ad}, parameterTypes, null, thunder, true, 16232)) {
                ThunderUtil.dropVoid(new Object[]{view, ad}, parameterTypes, null, thunder, true, 16232);
                return;
            }
        }
        ThunderUtil.canTrace(16232);
        // getUiType chooses between "image" and "svga"; any other value leaves the view unchanged.
        // Each ViewStub is inflated only on first bind, and later binds rely on finding the
        // inflated view under R.id.iv_ad or R.id.iv_ad_svga, since a stub inflates once. The other
        // kind of view, if present, is hidden so only one shows.
        String type = AdPopupManager.getUiType(ad);
        ImageView ivAd = view.findViewById(R.id.iv_ad);
        FixSVGAImageView svgaAd = view.findViewById(R.id.iv_ad_svga);
        if ("image".equals(type)) {
            if (ivAd == null) {
                ivAd = (ImageView) ((ViewStub) view.findViewById(R.id.stub_image)).inflate();
            }
            if (svgaAd != null) {
                svgaAd.setVisibility(View.GONE);
            }
            ivAd.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWebp(ivAd, ad.icon);
        } else if ("svga".equals(type)) {
            if (svgaAd == null) {
                svgaAd = (FixSVGAImageView) ((ViewStub) view.findViewById(R.id.stub_svga)).inflate();
            }
            if (ivAd != null) {
                ivAd.setVisibility(View.GONE);
            }
            svgaAd.setVisibility(View.VISIBLE);
            // The SVGA is loaded through AdPopupManager.loadSvga, not this class's loadSvga.
            AdPopupManager.loadSvga(svgaAd, ad.extraConfig.optString2("svga_img"));
        }
    }

    //加载并播放svga动画
    public static void loadSvga(final SVGAImageView imageView, String url) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{SVGAImageView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{imageView, url}, parameterTypes, null, thunder, true, 16234)) {
                ThunderUtil.dropVoid(new Object[]{imageView, url}, parameterTypes, null, thunder, true, 16234);
                return;
            }
        }
        ThunderUtil.canTrace(16234);
        // Background color 0 is transparent. On success the callback sets an SVGADrawable and
        // starts the animation; parse errors are ignored, and a malformed url is reported to
        // CrashReportManager, leaving the view without animation.
        imageView.setBackgroundColor(0);
        SVGAParser parser = new SVGAParser(imageView.getContext());
        try {
            URL uri = new URL(url);
            parser.parse(uri, new SVGAParser.ParseCompletion() {
                public static Thunder thunder;

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (thunder != null) {
                        Class[] parameterTypes = new Class[]{SVGAVideoEntity.class};
                        if (ThunderUtil.canDrop(new Object[]{svgaVideoEntity}, parameterTypes, this, thunder, false, 16250)) {
                            ThunderUtil.dropVoid(new Object[]{svgaVideoEntity}, parameterTypes, this, thunder, false, 16250);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16250);
                    imageView.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            CrashReportManager.reportException(e);
        }
    }

    //浮动按钮的动画布局
    public static void bindFloatButton(View view, Advertise ad) {
        if (thunder != null) {
            Class[] parameterTypes = new Class[]{View.class, Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{view, ad}, parameterTypes, null, thunder, true, 16233)) {
                ThunderUtil.dropVoid(new Object[]{view, ad}, parameterTypes, null, thunder, true, 16233);
                return;
            }
        }
        ThunderUtil.canTrace(16233);
        // The view must contain R.id.tv_tip; the image stub is inflated on first bind as in
        // bindAdView, the text comes from "float_button_content" and the image from ad.icon.
        ImageView ivAd = view.findViewById(R.id.iv_ad);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        if (ivAd == null) {
            ivAd = (ImageView) ((ViewStub) view.findViewById(R.id.stub_image)).inflate();
        }
        tvTip.setText(ad.extraConfig.optString2("float_button_content"));
        ImageLoader.getInstance().displayWebp(ivAd, ad.icon);
    }

}
