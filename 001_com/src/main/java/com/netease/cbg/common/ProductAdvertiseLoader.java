/*
 * Reads an advertising config through the inherited load(), splits its named JSON arrays into one
 * Advertise list per display slot, and answers UI queries for each slot. Most getters first call
 * checkAndLoadConfig, which reparses only when the loaded JSON text differs from the last text
 * parsed. They then narrow the list with filterAvailable, which applies per-day show limits and
 * click-hiding rules kept in ProductAdvertiseSetting. The user popup can also be limited to a
 * daily window, compared as HH:mm strings in GMT+8. The payment getters and
 * getUserPopupRemainSecond read the lists left by the last load without reloading.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.ProductAdvertiseSetting;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.advertise.AdvertiseLoader;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed slot lists as instance state; each list stays null until a config containing
 * its key has been parsed.
 */
public class ProductAdvertiseLoader extends AdvertiseLoader {

    private List<Advertise> bannerAdvertises;
    private List<Advertise> announcements;
    private List<Advertise> launchAdvertises;
    private List<Advertise> topBannerAdvertises;
    private List<Advertise> topImgAdvertises;
    private List<Advertise> userPopupAdvertises;
    private List<Advertise> searchPageBanners;
    private List<Advertise> payResultBanners;
    private List<Advertise> payAdvertises;
    private List<Advertise> payOtherAdvertises;
    private List<Advertise> paymentBanners;
    private List<Advertise> cbgWalletPrepareAdvertises;
    /**
     * Latest object returned by load(), kept so parseList(String) can read keys from it; it is
     * updated even when the text is unchanged.
     */
    private JSONObject configJson;
    /**
     * The host passed to the constructor; checkUpdate does nothing while it is empty.
     */
    private String configKey;
    /**
     * String form of the last config that was parsed, used to skip reparsing identical content.
     */
    private String lastConfigJson;
    /**
     * Every method except the constructor begins by consulting this field: when it is non-null and
     * ThunderUtil.canDrop returns true for that method's number, the method returns
     * ThunderUtil.drop's result and its own body is skipped.
     */
    public static Thunder thunder;

    public ProductAdvertiseLoader(Context context, String host, String cfgName) {
        super(context, host, cfgName);
        this.configKey = host;
    }

    public void checkAndLoadConfig() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1581)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1581);
                return;
            }
        }
        // A null result leaves every list and configJson as they were, so getters keep serving the
        // previous config.
        JSONObject config = super.load();
        if (config == null) {
            return;
        }
        // Must be assigned before the parseList("pay_ad") and parseList("pay_other") calls below,
        // because they read configJson rather than the local config.
        configJson = config;
        // Comparing serialized text means a reload with identical content costs one toString and
        // no parsing.
        if (TextUtils.equals(config.toString(), lastConfigJson)) return;
        // Parsing happens in key order inside one try: if one key throws, lists after it keep
        // their previous values. lastConfigJson is still updated, so this same text is not
        // retried.
        try {
            bannerAdvertises = Advertise.parseList(config.optJSONArray("banner_advertise"), "banner_advertise");
            announcements = Advertise.parseList(config.optJSONArray("announcement"), "announcement");
            launchAdvertises = Advertise.parseList(config.optJSONArray("launch_config"), "launch_config");
            topBannerAdvertises = Advertise.parseList(config.optJSONArray("top_banner"), "top_banner");
            topImgAdvertises = Advertise.parseList(config.optJSONArray("top_banner_img"), "top_banner_img");
            userPopupAdvertises = Advertise.parseList(config.optJSONArray("top_popup"), "top_popup");
            payResultBanners = Advertise.parseList(config.optJSONArray("pay_result_banner"), "pay_result_banner");
            searchPageBanners = Advertise.parseList(config.optJSONArray("search_page_banner"), "search_page_banner");
            paymentBanners = Advertise.parseList(config.optJSONArray("payment_banner"), "payment_banner");
            payAdvertises = parseList("pay_ad");
            payOtherAdvertises = parseList("pay_other");
            cbgWalletPrepareAdvertises = Advertise.parseList(config.optJSONArray("cbg_wallet_prepare"), "cbg_wallet_prepare");
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastConfigJson = config.toString();
    }

    /**
     * Parses the array under key from configJson, so it depends on checkAndLoadConfig having set
     * that field first.
     */
    public List<Advertise> parseList(String key) throws JSONException {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, clsArr, this, thunder, false, 1582)) {
                return (List) ThunderUtil.drop(new Object[]{key}, clsArr, this, thunder, false, 1582);
            }
        }
        return Advertise.parseList(configJson.optJSONArray(key), key);
    }

    public List<Advertise> getBannerAdvertises() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1583)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1583);
            }
        }
        // Returns the whole list with no visibility filtering, and may return null when the config
        // had no usable banner array.
        checkAndLoadConfig();
        return bannerAdvertises;
    }

    public Advertise getAnnouncement() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1584)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1584);
            }
        }
        checkAndLoadConfig();
        // Takes the first announcement as stored, without filterAvailable, so show limits and
        // click rules do not apply here.
        return CollectionUtil.isEmpty(announcements) ? null : announcements.get(0);
    }

    public Advertise getLaunchAdvertise() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1585)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1585);
            }
        }
        checkAndLoadConfig();
        // Only the first launch entry that passes filterAvailable is returned; a null list passes
        // through filterAvailable as null and yields null here.
        List<Advertise> adm = filterAvailable(launchAdvertises);
        return CollectionUtil.isEmpty(adm) ? null : adm.get(0);
    }

    public List<Advertise> getTopBannerAdvertise() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1586)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1586);
            }
        }
        checkAndLoadConfig();
        // Unlike the single-item getters, this returns the filtered list itself, which is null
        // when the top_banner list was never parsed.
        return ProductAdvertiseLoader.filterAvailable(topBannerAdvertises);
    }

    public Advertise getTopImgAdvertise() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1587)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1587);
            }
        }
        checkAndLoadConfig();
        List<Advertise> adList = ProductAdvertiseLoader.filterAvailable(topImgAdvertises);
        return CollectionUtil.isEmpty(adList) ? null : adList.get(0);
    }

    public String getCbgWalletPrepareTips() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1588)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1588);
            }
        }
        checkAndLoadConfig();
        List<Advertise> advertiseList = filterAvailable(cbgWalletPrepareAdvertises);
        Advertise ad = CollectionUtil.isEmpty(advertiseList) ? null : advertiseList.get(0);
        // An empty string rather than null is returned when no entry passes filterAvailable, so
        // callers can use the result directly as text.
        return ad != null ? ad.content : "";
    }

    public Advertise getUserPopupAdvertise(boolean formatTime) {
        if (thunder != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(formatTime)}, clsArr, this, thunder, false, 1589)) {
                return (Advertise) ThunderUtil.drop(new Object[]{new Boolean(formatTime)}, clsArr, this, thunder, false, 1589);
            }
        }
        this.checkAndLoadConfig();
        List<Advertise> adList = ProductAdvertiseLoader.filterAvailable(userPopupAdvertises);
        // When the flag is true, entries must also fall inside their day_start_time to
        // day_end_time window. An entry outside its hours is skipped even when it passes the
        // show-limit checks.
        if (formatTime) {
            adList = filterInDisplayTime(adList);
        }
        return CollectionUtil.isEmpty(adList) ? null : adList.get(0);
    }

    public Advertise getPayResultBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1590)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1590);
            }
        }
        checkAndLoadConfig();
        List<Advertise> adList = ProductAdvertiseLoader.filterAvailable(payResultBanners);
        return CollectionUtil.isEmpty(adList) ? null : adList.get(0);
    }

    public Advertise getSearchPageBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1591)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1591);
            }
        }
        checkAndLoadConfig();
        // Like getAnnouncement, this ignores show limits and click rules and returns the first
        // configured entry.
        return CollectionUtil.isEmpty(searchPageBanners) ? null : searchPageBanners.get(0);
    }

    /**
     * Keeps entries for which isVisible is true. Null input returns null, while
     * filterInDisplayTime returns an empty list for null, so callers guard with
     * CollectionUtil.isEmpty.
     */
    private static List<Advertise> filterAvailable(List<Advertise> list) {
        if (thunder != null) {
            Class[] clsArr = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, clsArr, null, thunder, true, 1592)) {
                return (List) ThunderUtil.drop(new Object[]{list}, clsArr, null, thunder, true, 1592);
            }
        }
        if (list == null) {
            return list;
        }
        return CollectionUtil.filter(list, new CollectionUtil.ItemFilter<Advertise>() {
            // The anonymous filter has its own static hook field, checked the same way as the
            // outer class's.
            public static Thunder thunder;

            @Override
            public boolean filter(Advertise item) {
                if (thunder != null) {
                    Class[] clsArr = {Advertise.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder, false, 1579)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 1579);
                    }
                }
                return ProductAdvertiseLoader.isVisible(item);
            }
        });
    }

    /**
     * Finds the earliest popup day_start_time that is not before the current GMT+8 minute and
     * returns the seconds until it. It returns -1 when the list was never parsed or no start time
     * lies ahead today.
     */
    public int getUserPopupRemainSecond() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1593)) {
                return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1593)).intValue();
            }
        }
        if (userPopupAdvertises == null) {
            return -1;
        }
        // Iterates over a copy so the loop works on a fixed snapshot of the field.
        List<Advertise> adList = new ArrayList<>(userPopupAdvertises);
        String now = formatTime(System.currentTimeMillis(), "HH:mm", "GMT+8");
        String startTime = "";
        for (Advertise advertise : adList) {
            String timeStr = normalizeTime(advertise.extraConfig.getString("day_start_time"));
            // Zero-padded HH:mm strings order the same way as times, so compareTo works here.
            // normalizeTime supplies the padding, turning 7:00 into 07:00 so it is not wrongly
            // sorted after 10:00.
            if (timeStr != null && now.compareTo(timeStr) <= 0) {
                timeStr = timeStr.toLowerCase();
                if (TextUtils.isEmpty(startTime) || timeStr.compareTo(startTime) < 0)
                    startTime = timeStr;
            }
        }
        if (TextUtils.isEmpty(startTime)) {
            return -1;
        }
        // Whole minutes between the two HH:mm values, minus the seconds already elapsed in the
        // current minute. Example: now 09:30 with 20 s elapsed and start 10:15 gives (615 − 570) ×
        // 60 − 20 = 2680. A start equal to the current minute gives zero minus the elapsed
        // seconds.
        int timeLeft = (int) ((parseMinutes(startTime) - parseMinutes(now)) * 60
                - (System.currentTimeMillis() / 1000) % 60);
        LogHelper.d("testlog", "timeLeft:" + timeLeft);
        return timeLeft;
    }

    /**
     * Converts H:mm or HH:mm into minutes after midnight, for example 10:15 becomes 615. Values
     * above 1440 (24:00) and any text that fails to split or parse yield 0.
     */
    private int parseMinutes(String time) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{time}, clsArr, this, thunder, false, 1594)) {
                return ((Integer) ThunderUtil.drop(new Object[]{time}, clsArr, this, thunder, false, 1594)).intValue();
            }
        }
        int minute = 0;
        try {
            String[] strings = time.split(":");
            minute = Integer.parseInt(strings[0]) * 60;
            minute += Integer.parseInt(strings[1]);
            if (minute > 24 * 60) {
                minute = 0;
            }
        } catch (Exception e) {
            minute = 0;
        }
        return minute;
    }

    /**
     * Null or empty input is returned unchanged; only a colon at index 1 triggers padding, so
     * 10:00 and 07:00 stay as they are.
     */
    private String normalizeTime(String time) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{time}, clsArr, this, thunder, false, 1595)) {
                return (String) ThunderUtil.drop(new Object[]{time}, clsArr, this, thunder, false, 1595);
            }
        }
        if (!TextUtils.isEmpty(time) && time.indexOf(":") == 1) {
            // pad a single-digit hour, e.g. 7:00 -> 07:00
            return "0" + time;
        }
        return time;
    }

    /**
     * Both bounds are inclusive and optional. With start 9:00 (padded to 09:00), end 18:30 and now
     * 12:05, 09:00 ≤ 12:05 and 18:30 ≥ 12:05, so the entry shows. A missing start means no lower
     * bound and a missing end means no upper bound.
     */
    private boolean isInDisplayTime(Advertise advertise) {
        if (thunder != null) {
            Class[] clsArr = {Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, clsArr, this, thunder, false, 1596)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, clsArr, this, thunder, false, 1596)).booleanValue();
            }
        }
        String start = advertise.extraConfig.getString("day_start_time");
        String end = advertise.extraConfig.getString("day_end_time");
        // The current time is formatted in GMT+8 regardless of the device time zone, so windows
        // are read as times in that zone.
        String now = formatTime(System.currentTimeMillis(), "HH:mm", "GMT+8");
        //防止用户填写10:00,11:00,7:00,8:00之类的格式
        if (start != null) start = start.toLowerCase();
        if (end != null) end = end.toLowerCase();
        end = normalizeTime(end);
        start = normalizeTime(start);
        if (now != null) now = now.toLowerCase();
        if (!TextUtils.isEmpty(start) && start.compareTo(now) > 0) return false;
        return TextUtils.isEmpty(end) || end.compareTo(now) >= 0;
    }

    private List<Advertise> filterInDisplayTime(List<Advertise> list) {
        if (thunder != null) {
            Class[] clsArr = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, clsArr, this, thunder, false, 1597)) {
                return (List) ThunderUtil.drop(new Object[]{list}, clsArr, this, thunder, false, 1597);
            }
        }
        // Returns a fresh empty list for null, so getUserPopupAdvertise can still apply its
        // isEmpty check.
        if (list == null) return new ArrayList<>();
        return CollectionUtil.filter(list, new CollectionUtil.ItemFilter<Advertise>() {
            public static Thunder thunder;

            @Override
            public boolean filter(Advertise item) {
                if (thunder != null) {
                    Class[] clsArr = {Advertise.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder, false, 1580)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 1580);
                    }
                }
                return isInDisplayTime(item);
            }
        });
    }

    /**
     * Creates a new SimpleDateFormat on every call; that class is not thread-safe, so instances
     * are not shared between callers. The pattern is interpreted with the default locale.
     */
    public static String formatTime(long time, String pattern, String timeZone) {
        if (thunder != null) {
            Class[] clsArr = {Long.TYPE, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(time), pattern, timeZone}, clsArr, null, thunder, true, 1598)) {
                return (String) ThunderUtil.drop(new Object[]{new Long(time), pattern, timeZone}, clsArr, null, thunder, true, 1598);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format.format(new Date(time));
    }

    @Override
    public void checkUpdate() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1599)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1599);
                return;
            }
        }
        // Skips the inherited update entirely when no host was supplied to the constructor.
        if (TextUtils.isEmpty(configKey)) return;
        super.checkUpdate();
    }

    /**
     * An entry is hidden once today's show count reaches its daily limit, or when its click-hiding
     * rule has been triggered. Show and click counts come from the ProductAdvertiseSetting
     * singleton.
     */
    private static boolean isVisible(Advertise advertise) {
        if (thunder != null) {
            Class[] clsArr = {Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, clsArr, null, thunder, true, 1600)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{advertise}, clsArr, null, thunder, true, 1600)).booleanValue();
            }
        }
        int limit = advertise.extraConfig.getInt("day_show_limit_times");

        // A missing, zero or negative limit becomes 1. For example, day_show_limit_times 0 hides
        // the entry after its first showing today.
        if (limit <= 0) limit = 1;

        if (limit <= ProductAdvertiseSetting.getInstance().getAdvertiseTodayShowTimes(advertise)) {
            return false;
        }

        String key = "is_hide_after_click";
        // is_hide_after_click hides the entry permanently after any recorded click. The check
        // below, is_today_hide_after_click, hides it only if it was clicked today.
        if (advertise.extraConfig.getBoolean(key) && ProductAdvertiseSetting.getInstance().hasAdvertiseClickedOnce(advertise)) {
            return false;
        }

        String key1 = "is_today_hide_after_click";
        return !advertise.extraConfig.getBoolean(key1) || !ProductAdvertiseSetting.getInstance().hasAdvertiseTodayClicked(advertise);
    }

    public Advertise getPaymentBanner() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1601)) {
                return (Advertise) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1601);
            }
        }
        // Uses paymentBanners as set by the last checkAndLoadConfig, because this getter does not
        // reload the config.
        List<Advertise> advertiseList = filterAvailable(paymentBanners);
        if (advertiseList != null && advertiseList.size() > 0) {
            return advertiseList.get(0);
        }
        return null;
    }

    public String getPayAd(String type) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, clsArr, this, thunder, false, 1602)) {
                return (String) ThunderUtil.drop(new Object[]{type}, clsArr, this, thunder, false, 1602);
            }
        }
        // Returns the ad string of the first pay_ad entry whose type equals the argument; there is
        // no visibility filtering, and null is returned when nothing matches or the list is unset.
        if (payAdvertises != null) {
            for (Advertise ad : payAdvertises) {
                if (TextUtils.equals(ad.type, type)) {
                    return ad.extraConfig.getString("ad");
                }
            }
        }
        return null;
    }

    public int getPayTypeSort(String wayCode) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{wayCode}, clsArr, this, thunder, false, 1603)) {
                return ((Integer) ThunderUtil.drop(new Object[]{wayCode}, clsArr, this, thunder, false, 1603)).intValue();
            }
        }
        // The position in the pay_other list serves as the sort key. Example: types [a, b] give b
        // the value 1, while an unlisted code gets Integer.MAX_VALUE so it sorts after every
        // listed one.
        if (payOtherAdvertises != null) {
            for (int i = 0; i < payOtherAdvertises.size(); ++i) {
                Advertise advertise = payOtherAdvertises.get(i);
                if (TextUtils.equals(advertise.type, wayCode)) {
                    return i;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    public Advertise getPayTypeConfig(String wayCode) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{wayCode}, clsArr, this, thunder, false, 1604)) {
                return (Advertise) ThunderUtil.drop(new Object[]{wayCode}, clsArr, this, thunder, false, 1604);
            }
        }
        // Matches the same way as getPayTypeSort but returns the first matching entry itself, or
        // null.
        if (payOtherAdvertises != null) {
            for (int i = 0; i < payOtherAdvertises.size(); ++i) {
                Advertise advertise = payOtherAdvertises.get(i);
                if (TextUtils.equals(advertise.type, wayCode)) {
                    return advertise;
                }
            }
        }
        return null;
    }
}
