/*
 * Formats listing data for display: durations, countdowns, pay-time limits, prices, counts, dates,
 * tips, status text and platform-restriction tips. Many results carry red font tags, and some
 * methods render them with Html.fromHtml. Every method is static, and all but
 * getRetrieveConfirmMessage first consult the shared thunder field, returning ThunderUtil.drop's
 * result when canDrop accepts the call. Several methods delegate to others: the tip chain ends in
 * formatTipFull, the pay-time and duration helpers reuse formatDurationText, parseBasicAttrs uses
 * isNumeric, and getPlatformLimitTip feeds buildPlatformLimitTip. Product-specific choices come
 * from ProductFactory's product config and from ChannelConfig.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.channel.Channel;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.Equip;
import com.netease.cbg.module.xyqbargain.XyqBargainBusiness;
import com.netease.cbgbase.utils.DateUtils;
import com.netease.cbgbase.utils.ResourceUtils;

import app.constants.IdConstants;
import servertime.ServerTime;

import com.netease.cbg.helper.AppConfigProvider;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttrsParser {
    /**
     * Read by every method except getRetrieveConfirmMessage. While it is null, those methods skip
     * ThunderUtil.canDrop entirely and run their own bodies. Once it is set, each call first
     * builds boxed argument and type arrays for the check.
     */
    public static Thunder thunder;

    /**
     * Despite its name, durationInMinute is passed to formatDurationText as its seconds argument
     * with minuteCount false. A value of 3,725 therefore renders as 1 hour, 2 minutes and 5
     * seconds, and any value up to 60 gets the under-one-minute text. The prefix is concatenated
     * before the font-tagged text, and Html.fromHtml parses the whole string.
     */
    public static CharSequence buildDurationHtml(String prefix, long durationInMinute) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, Long.TYPE};
            // Each guarded method opens with this pattern. canDrop receives the boxed arguments,
            // their types, a null instance (the methods are static) and a fixed id of the method's
            // own. When it returns true, drop's result is cast to the return type and the body
            // below never runs.
            if (ThunderUtil.canDrop(new Object[]{prefix, new Long(durationInMinute)}, argTypes, null, thunder, true, 17750)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{prefix, new Long(durationInMinute)}, argTypes, null, thunder, true, 17750);
            }
        }
        // canTrace is reached with the same id only on the path that runs the local body.
        ThunderUtil.canTrace(17750);
        return Html.fromHtml(prefix + formatDurationText(durationInMinute, false));
    }

    public static String formatTip(ProductFactory factory, String tip, String cpsTip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductFactory.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{factory, tip, cpsTip}, argTypes, null, thunder, true, 17738)) {
                return (String) ThunderUtil.drop(new Object[]{factory, tip, cpsTip}, argTypes, null, thunder, true, 17738);
            }
        }
        ThunderUtil.canTrace(17738);
        // Equivalent to formatTipFull with an empty link template and an empty title.
        return formatTipFull(factory, tip, cpsTip, "", "");
    }

    public static String formatTipFull(ProductFactory factory, String tip, String cpsTip, String linkTpl, String title) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductFactory.class, String.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{factory, tip, cpsTip, linkTpl, title}, argTypes, null, thunder, true, 17739)) {
                return (String) ThunderUtil.drop(new Object[]{factory, tip, cpsTip, linkTpl, title}, argTypes, null, thunder, true, 17739);
            }
        }
        ThunderUtil.canTrace(17739);
        // A null factory falls back to the default factory. If that is also null, or its config
        // enables hideTip, the result is empty.
        if (factory == null) {
            factory = ProductFactory.getDefaultFactory();
        }
        if (factory == null) {
            return "";
        }
        if (factory.getProductConfig().hideTip.isEnabled()) {
            return "";
        }
        // The tip is used only when it is non-empty and useCpsTip is off. In every other case
        // cpsTip is returned unchanged, so the result can be null when cpsTip is null.
        if (!TextUtils.isEmpty(tip) && !factory.getProductConfig().useCpsTip) {
            // When cpsTip is null or empty, the tip comes back exactly as given.
            return TextUtils.isEmpty(cpsTip) ? tip : String.format("", tip, linkTpl, cpsTip, title);
        } else {
            return cpsTip;
        }
    }


    /**
     * 使用当前产品配置格式化tip
     */
    public static String formatCurrentTip(String tip, String cpsTip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{tip, cpsTip}, argTypes, null, thunder, true, 17737)) {
                return (String) ThunderUtil.drop(new Object[]{tip, cpsTip}, argTypes, null, thunder, true, 17737);
            }
        }
        ThunderUtil.canTrace(17737);
        // Always uses the default factory. If that factory is null, formatTipFull retries
        // getDefaultFactory and returns empty when it is still null.
        return formatTip(ProductFactory.getDefaultFactory(), tip, cpsTip);
    }

    /**
     * 当前产品配置强制使用CPS提示时直接返回CPS提示
     */
    public static String formatTipUnlessHidden(String tip, String cpsTip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{tip, cpsTip}, argTypes, null, thunder, true, 17736)) {
                return (String) ThunderUtil.drop(new Object[]{tip, cpsTip}, argTypes, null, thunder, true, 17736);
            }
        }
        ThunderUtil.canTrace(17736);
        // forceCpsTip is checked here, before any hideTip check. The hideTip check lives only in
        // formatTipFull, so when forceCpsTip is on, cpsTip is returned even if the product config
        // hides tips. A null default factory skips this check and goes down the normal chain.
        if (ProductFactory.getDefaultFactory() != null && ProductFactory.getDefaultFactory().getProductConfig().forceCpsTip.isEnabled()) {
            return cpsTip;
        } else {
            return formatCurrentTip(tip, cpsTip);
        }
    }

    /**
     * Turns a JSON array into BasicAttrs entries, keeping the order of the input. An element can
     * be a JSONArray of [name, value] with an optional third flag, or a bare string used as the
     * name with an empty value.
     */
    public static List<BasicAttrs> parseBasicAttrs(JSONArray basicAttrs) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{basicAttrs}, argTypes, null, thunder, true, 17740)) {
                return (List<BasicAttrs>) ThunderUtil.drop(new Object[]{basicAttrs}, argTypes, null, thunder, true, 17740);
            }
        }
        ThunderUtil.canTrace(17740);
        List<BasicAttrs> list = new ArrayList<>();
        // A null or empty input yields a new, mutable, empty ArrayList rather than null.
        if (basicAttrs == null || basicAttrs.length() == 0) {
            return list;
        }
        for (int i = 0; i < basicAttrs.length(); i++) {
            try {
                String name;
                String value;
                boolean close;
                Object object = basicAttrs.get(i);
                if (object instanceof JSONArray) {
                    name = ((JSONArray) object).getString(0);
                    value = ((JSONArray) object).getString(1);
                    // close is true only when a third element exists and reads as the integer 1. A
                    // non-numeric third element makes getInt throw, and the outer catch then drops
                    // the whole element.
                    if (((JSONArray) object).length() > 2 && ((JSONArray) object).getInt(2) == 1) {
                        close = true;
                    } else {
                        close = false;
                    }
                } else {
                    // Elements that are neither arrays nor strings are still added, with an empty
                    // name and an empty value.
                    name = object instanceof String ? (String) object : "";
                    value = "";
                    close = false;
                }
                try {
                    // A value made only of ASCII digits is re-rendered with thousands grouping.
                    // For example, "1234567" becomes "1,234,567", and "007" becomes "7" because
                    // the leading zeros are lost in parsing.
                    if (isNumeric(value)) {
                        int value_int = Integer.parseInt(value);
                        value = new DecimalFormat(",###").format(value_int);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Adding the entry in finally means it is stored whether or not the
                    // reformatting succeeded.
                    list.add(new BasicAttrs(name, value, close));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 按数量级格式化数量
     *
     * @param count 数量
     * @return 格式化后的字符串
     */
    public static String formatCountWithUnit(int count) {
        if (thunder != null) {
            Class[] clsArray = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(count)}, clsArray, (Object) null, thunder, true, 17734)) {
                return (String) ThunderUtil.drop(new Object[]{Integer.valueOf(count)}, clsArray, (Object) null, thunder, true, 17734);
            }
        }
        ThunderUtil.canTrace(17734);
        // "###.#" keeps at most one decimal. For example, 123,456 / 10000f = 12.3456 formats as
        // 12.3, and 250,000,000 / 100000000f formats as 2.5.
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        // The count falls into four bands: non-positive, below 10,000 (used as is), below
        // 100,000,000 (scaled by 10,000) and everything larger (scaled by 100,000,000).
        if (count <= 0) {
            return "";
        } else if (count < 10000) {
            return String.format("", count);
        } else if (count < 100000000) {
            return String.format("", decimalFormat.format(count / 10000f));
        } else {
            return String.format("", decimalFormat.format(count / 100000000f));
        }
    }

    //格式化价格，超过2位小数的部分直接舍去
    public static String formatPriceWan(long price) {

        if(thunder != null){
            Class[] argTypes = new Class[1];
            argTypes[0] = Long.TYPE;
            if (ThunderUtil.canDrop(new Object[]{Long.valueOf(price)}, argTypes, (Object) null, thunder, true, 17735)) {
                return (String) ThunderUtil.drop(new Object[]{Long.valueOf(price)}, argTypes, (Object) null, thunder, true, 17735);
            }
        }
        ThunderUtil.canTrace(17735);
        DecimalFormat format = new DecimalFormat("###.00");
        // DOWN truncates instead of rounding. So 1,239,999 / 1,000,000.0 = 1.239999 gives "1.23",
        // not "1.24", and the fixed ".00" gives "2.00" for 2,000,000.
        format.setRoundingMode(RoundingMode.DOWN);
        if (price <= 0) {
            return "";
        } else if (price < 1000000) {
            // Prices from 1 to 999,999 are delegated to MoneyFormatter.formatCents. Only prices of
            // 1,000,000 and up use the scaled, truncated format.
            return String.format("", MoneyFormatter.formatCents(price));
        } else {
            return String.format("", format.format(price / 1000000.0));
        }
    }

    /**
     * The input is in milliseconds and is truncated to whole seconds. Anything up to 60 seconds,
     * including zero and negatives, gets the under-one-minute text.
     */
    public static String formatDurationHtml(long duration) {

        if (thunder != null) {
            Class[] argTypes = new Class[1];
            argTypes[0] = Long.TYPE;
            if (ThunderUtil.canDrop(new Object[]{Long.valueOf(duration)}, argTypes, (Object) null, thunder, true, 17752)) {
                return (String) ThunderUtil.drop(new Object[]{Long.valueOf(duration)}, argTypes, (Object) null, thunder, true, 17752);
            }
        }
        ThunderUtil.canTrace(17752);
        duration /= 1000;
        if (duration <= 60) {
            return "不足<font color='#E74E4B'>一分钟</font>";
        }

        // Hours are not reduced modulo 24, so 90,000 s shows as 25 hours. Leftover seconds are
        // dropped, and zero minutes still print: 7,200,000 ms shows 2 hours 0 minutes.
        int hours = (int) (duration / 3600);
        int minutes = (int) (duration % 3600 / 60);
        if (hours > 0) {
            return String.format("<font color='#E74E4B'>%s小时%s分钟</font>", hours, minutes);
        } else {
            return String.format("<font color='#E74E4B'>%s分钟</font>", minutes);
        }
    }

    /**
     * equip must be non-null, since equip.product is read first to find the factory.
     */
    public static String getEquipStatusText(Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, null, thunder, true, 17741)) {
                return (String) ThunderUtil.drop(new Object[]{equip}, argTypes, null, thunder, true, 17741);
            }
        }
        ThunderUtil.canTrace(17741);
        ProductFactory factory = ProductFactory.getOrCreateFactory(equip.product);
        // The bargain branch applies only when the product's factory exists and supports
        // bargaining. Then either an active bargain or bargain prepay info is enough to trigger
        // it.
        if (factory != null
                && factory.getBargainBusiness().isSupported()
                && (XyqBargainBusiness.Companion.isBargaining(equip)
                || XyqBargainBusiness.Companion.hasBargainPrepay(equip.bargain_prepay_info))) {
            return "";
        } else if (equip.instalment_status == 1) {
            return "";
        } else if (!TextUtils.isEmpty(equip.sub_status_desc)) {
            return equip.sub_status_desc;
        }

        // Statuses 0 through 7 have their own cases, and any other value goes to default.
        switch (equip.status) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                // For status 2, remaining review time is checked before pass_fair_show, so a
                // listing still under review never reaches the fair-show check.
                if (equip.onsale_reviewing_remain_seconds > 0) {
                    return "";
                }
                if (equip.pass_fair_show == 0) {
                    return "";
                }
                return "";
            case 3:
                return "";
            case 4:
            case 5:
            case 6:
                // Statuses 4, 5 and 6 share one branch. Only isWaitingTradeFinish selects the
                // localized resource, read through the application context.
                if (equip.isWaitingTradeFinish()) {
                    return CbgApp.getContext().getString(R.string.waiting_trade_finish);
                } else {
                    return "";
                }
            case 7:
                return "";
            default:
                return "";
        }
    }

    /**
     * Drops the seconds field from a "yyyy-MM-dd HH:mm:ss" string. On any parse failure, including
     * null input, the input comes back unchanged.
     */
    public static String formatDateMinute(String dateString) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{dateString}, argTypes, null, thunder, true, 17742)) {
                return (String) ThunderUtil.drop(new Object[]{dateString}, argTypes, null, thunder, true, 17742);
            }
        }
        ThunderUtil.canTrace(17742);
        try {
            // Fresh formatter instances are created on each call because SimpleDateFormat keeps
            // mutable state. Both formatters use the default zone, so the clock time is not
            // shifted between input and output.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(dateString);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }
    }

    public static CharSequence formatRemainPayTimeHtml(long seconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Long(seconds)}, argTypes, null, thunder, true, 17746)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{new Long(seconds)}, argTypes, null, thunder, true, 17746);
            }
        }
        ThunderUtil.canTrace(17746);
        if (seconds <= 60) {
            return Html.fromHtml("");
        }
        // The time is split greedily. For example, 90,061 s becomes 1 day, leaving 3,661, then 1
        // hour, leaving 61, then 1 minute. Leftover seconds are discarded without rounding, so 119
        // s shows as 1 minute.
        long days = seconds / (24 * 60 * 60);
        seconds -= days * 24 * 60 * 60;
        long hours = seconds / (60 * 60);
        seconds -= hours * 60 * 60;
        long minutes = seconds / 60;
        // In the day form, days use %s while hours and minutes are zero-padded to two digits,
        // giving 1 day 01 hours 01 minutes.
        if (days > 0) {
            return Html.fromHtml(String.format("剩余支付时间 <font color='#E74E4B'>%s</font>天" +
                    "<font color='#E74E4B'>%02d</font>小时" +
                    "<font color='#E74E4B'>%02d</font>分", days, hours, minutes));
        }
        // Without days, hours are unpadded and minutes padded: 3,900 s shows 1 hour 05 minutes.
        if (hours > 0) {
            return Html.fromHtml(String.format("剩余支付时间 <font color='#E74E4B'>%d</font>小时" +
                    "<font color='#E74E4B'>%02d</font>分", hours, minutes));
        }
        // Below one hour, minutes are unpadded. Any value from 61 to 119 shows 1 minute.
        return Html.fromHtml(String.format("剩余支付时间 <font color='#E74E4B'>%d</font>分钟", minutes));
    }

    /**
     * Uses the same day/hour/minute breakdown and padding as formatRemainPayTimeHtml. It differs
     * in the colon after the label and in returning a concrete under-one-minute message for 60
     * seconds or less.
     */
    public static CharSequence formatRemainPayTimeTipHtml(long seconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Long(seconds)}, argTypes, null, thunder, true, 17747)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{new Long(seconds)}, argTypes, null, thunder, true, 17747);
            }
        }
        ThunderUtil.canTrace(17747);
        if (seconds <= 60) {
            return Html.fromHtml("剩余支付时间:少于 <font color='#E74E4B'>1</font>分钟");
        }
        long days = seconds / (24 * 60 * 60);
        seconds -= days * 24 * 60 * 60;
        long hours = seconds / (60 * 60);
        seconds -= hours * 60 * 60;
        long minutes = seconds / 60;
        if (days > 0) {
            return Html.fromHtml(String.format("剩余支付时间: <font color='#E74E4B'>%s</font>天" +
                    "<font color='#E74E4B'>%02d</font>小时" +
                    "<font color='#E74E4B'>%02d</font>分", days, hours, minutes));
        }
        if (hours > 0) {
            return Html.fromHtml(String.format("剩余支付时间: <font color='#E74E4B'>%d</font>小时" +
                    "<font color='#E74E4B'>%02d</font>分", hours, minutes));
        }
        return Html.fromHtml(String.format("剩余支付时间: <font color='#E74E4B'>%d</font>分钟", minutes));
    }

    public static String formatDurationCompact(int duration) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(duration)}, argTypes, null, thunder, true, 17743)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(duration)}, argTypes, null, thunder, true, 17743);
            }
        }
        ThunderUtil.canTrace(17743);
        // The input is in seconds, and anything under five minutes returns early.
        if (duration < 300) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // For 3,900 s this gives 0 days, 1 hour and 5 minutes. For 86,520 s it gives 1 day, 0
        // hours and 2 minutes.
        int days = duration / 24 / 3600;
        int hours = duration / 3600 % 24;
        int minutes = duration % 3600 / 60;
        if (days > 0) {
            builder.append(days);
            builder.append("");
        }
        // Hours are appended whenever days are present, even when they are zero. So 86,520 s
        // prints days and a zero hour count.
        if (hours > 0 || days > 0) {
            builder.append(hours);
            builder.append("");
        }
        // Minutes appear only when there are no whole days, so the 2 minutes in 86,520 s are
        // dropped.
        if (minutes > 0 && days <= 0) {
            builder.append(minutes);
            builder.append("");
        }
        return builder.toString();
    }

    public static Long parseTimeOffset(String date) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{date}, argTypes, null, thunder, true, 17745)) {
                return (Long) ThunderUtil.drop(new Object[]{date}, argTypes, null, thunder, true, 17745);
            }
        }
        ThunderUtil.canTrace(17745);
        // A null or empty date yields -1 instead of an offset.
        if (TextUtils.isEmpty(date)) {
            return -1L;
        }
        // The date is read in the fixed GMT+08:00 zone, whatever the device zone is, and the
        // server clock is subtracted. The result is positive when the date lies after the server's
        // current time.
        return DateUtils.parseDateInZone(date, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT+08:00")) - ServerTime.getInstance().getCurrentTime();
    }

    public static boolean isNumeric(String str) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, argTypes, null, thunder, true, 17744)) {
                return (boolean) ThunderUtil.drop(new Object[]{str}, argTypes, null, thunder, true, 17744);
            }
        }
        ThunderUtil.canTrace(17744);
        // Null and empty strings are not numeric.
        if (TextUtils.isEmpty(str)) return false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // Only ASCII '0' to '9' pass, so signs, decimal points, spaces and other digit scripts
            // all fail. Length is not bounded, so a passing string can still overflow int.
            if (!(c >= '0' && c <= '9')) {
                return false;
            }
        }
        return true;
    }

    public static String formatDurationText(long seconds, boolean minuteCount) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Long.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Long(seconds), new Boolean(minuteCount)}, argTypes, null, thunder, true, 17751)) {
                return (String) ThunderUtil.drop(new Object[]{new Long(seconds), new Boolean(minuteCount)}, argTypes, null, thunder, true, 17751);
            }
        }
        ThunderUtil.canTrace(17751);
        // minuteCount changes the threshold. When it is true, only exactly zero gets the
        // under-one-minute text, so 45 renders as 0 minutes 45 seconds. When it is false, anything
        // up to 60 gets that text.
        if (seconds == 0 && minuteCount) {
            return "少于<font color='#E74E4B'>1</font>分钟";
        }
        if (seconds <= 60 && !minuteCount) {
            return "少于<font color='#E74E4B'>1</font>分钟";
        }

        // For 3,725 s the split gives 0 days, 1 hour, 2 minutes and 5 seconds, and the hour branch
        // shows all three. For 90,061 s the day branch shows 1 day, 1 hour and 1 minute, and drops
        // the 1 second. Numbers are never padded.
        long days = seconds / (24 * 60 * 60);
        seconds -= days * 24 * 60 * 60;
        long hours = seconds / (60 * 60);
        seconds -= hours * 60 * 60;
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        if (days > 0) {
            return String.format("<font color='#E74E4B'>%s</font>天<font color='#E74E4B'>%s</font>小时<font color='#E74E4B'>%s</font>分",
                    String.valueOf(days), String.valueOf(hours), String.valueOf(minutes));
        }
        if (hours > 0) {
            return String.format("<font color='#E74E4B'>%s</font>小时<font color='#E74E4B'>%s</font>分<font color='#E74E4B'>%s</font>秒",
                    String.valueOf(hours), String.valueOf(minutes), String.valueOf(seconds));
        }
        return String.format("<font color='#E74E4B'>%s</font>分<font color='#E74E4B'>%s</font>秒",
                String.valueOf(minutes), String.valueOf(seconds));
    }

    public static String formatBadgeCount(int count) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(count)}, argTypes, null, thunder, true, 17761)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(count)}, argTypes, null, thunder, true, 17761);
            }
        }
        ThunderUtil.canTrace(17761);
        // Counts above 999 are capped as "999+". Zero and negatives pass through as plain numbers,
        // so -5 stays "-5".
        if (count > 999) {
            return "999+";
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatCountdownHtml(long leftMillis) {

        if (thunder != null) {
            Class[] argTypes = new Class[1];
            argTypes[0] = Long.TYPE;
            if (ThunderUtil.canDrop(new Object[]{Long.valueOf(leftMillis)}, argTypes, (Object) null, thunder, true, 17753)) {
                return (String) ThunderUtil.drop(new Object[]{Long.valueOf(leftMillis)}, argTypes, (Object) null, thunder, true, 17753);
            }
        }
        ThunderUtil.canTrace(17753);
        // Milliseconds are truncated to seconds. Up to 60 seconds the bare seconds are shown,
        // including 0 and negatives: -3,000 ms shows -3.
        long duration = leftMillis / 1000;
        if (duration <= 60) {
            return String.format("<font color='#E74E4B'>%s秒</font>", duration);
        }
        int hours = (int) (duration / 3600);
        int minutes = (int) (duration % 3600 / 60);
        int seconds = (int) (duration % 60);
        // 125,000 ms gives 2 minutes 5 seconds. From one hour up the seconds are dropped, so
        // 3,700,000 ms shows 1 hour 1 minute.
        if (hours > 0) {
            return String.format("<font color='#E74E4B'>%s小时%s分钟</font>", hours, minutes);
        } else {
            return String.format("<font color='#E74E4B'>%s分钟%s秒</font>", minutes, seconds);
        }
    }

    public static String getCopyrightText(Context ctx) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{ctx}, argTypes, null, thunder, true, 17758)) {
                return (String) ThunderUtil.drop(new Object[]{ctx}, argTypes, null, thunder, true, 17758);
            }
        }
        ThunderUtil.canTrace(17758);
        int year = 0;
        try {
            // The year is taken from IdConstants.largeId with the "yyyy" pattern. Any exception
            // leaves year at 0, which the clamp below raises to the lower bound.
            year = Integer.parseInt(DateUtils.formatDate(IdConstants.largeId.longValue(), "yyyy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 年份限制在2020到2030之间
        year = Math.min(2030, Math.max(2020, year));

        String serverName = AppConfigProvider.instance.getServerName();

        // A non-empty server name is used as the format template with the year passed as an int.
        // Otherwise the cbg_copyright resource is used, with the year passed as a String.
        if (!TextUtils.isEmpty(serverName)) {
            return String.format(serverName, year);
        }
        return String.format(ctx.getString(R.string.cbg_copyright), String.valueOf(year));
    }

    public static CharSequence formatLeftPayTimeHtml(long leftSeconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Long(leftSeconds)}, argTypes, null, thunder, true, 17749)) {
                return (CharSequence) ThunderUtil.drop(new Object[]{new Long(leftSeconds)}, argTypes, null, thunder, true, 17749);
            }
        }
        ThunderUtil.canTrace(17749);
        // minuteCount false means 60 seconds or less gives the under-one-minute text. The
        // font-tagged text is placed into the tip_left_pay_time template, and Html.fromHtml then
        // renders the colors.
        String text = formatDurationText(leftSeconds, false);
        return Html.fromHtml(String.format(ResourceUtils.getString2(R.string.tip_left_pay_time), text));
    }

    public static String formatPriceCompact(int price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(price)}, argTypes, null, thunder, true, 17759)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(price)}, argTypes, null, thunder, true, 17759);
            }
        }
        ThunderUtil.canTrace(17759);
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        // Prices below 10,000 get thousands grouping: 9,876 becomes "9,876" and 500 becomes "500".
        // From 10,000 up, the price is scaled by 10,000 with one decimal: 25,000 gives 2.5 and
        // 123,456 gives 12.3.
        if (price <= 0) {
            return "";
        } else if (price < 10000) {
            DecimalFormat numFormat = new DecimalFormat(",###,##0");
            return numFormat.format(price);
        } else {
            return String.format("", decimalFormat.format(price / 10000f));
        }
    }

    public static String getPayDescription(JSONObject pay_info_obj) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{pay_info_obj}, argTypes, null, thunder, true, 17757)) {
                return (String) ThunderUtil.drop(new Object[]{pay_info_obj}, argTypes, null, thunder, true, 17757);
            }
        }
        ThunderUtil.canTrace(17757);
        // pay_info_obj must be non-null. optBoolean treats a missing key as false, so the branch
        // depends only on whether pay_by_myself is set.
        if (pay_info_obj.optBoolean("pay_by_myself")) {
            return "";
        } else {
            return "";
        }
    }

    public static String getOnlyForPlatformTip(int machinePlatformType, ProductFactory factory) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(machinePlatformType), factory}, argTypes, null, thunder, true, 17756)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(machinePlatformType), factory}, argTypes, null, thunder, true, 17756);
            }
        }
        ThunderUtil.canTrace(17756);
        // In a game channel, the channel tip is returned whatever machinePlatformType is. It uses
        // the last user channel upper-cased, for any channel name.
        if (ChannelConfig.getInstance().isGameChannel()) {
            String tip = "此商品为【%s】账号专用，不支持在其他渠道账号使用，请留意";
            String game = factory.getServerInfoStore().lastUserChannel.getString();
            return String.format(tip, game.toUpperCase());
        } else if (machinePlatformType == 2) {
            return factory.getProductConfig().android_only_tip.isEmpty() ?
                    ResourceUtils.getString2(R.string.tip_equip_only_for_android)
                    : factory.getProductConfig().android_only_tip.getValue();
        } else if (machinePlatformType == 1) {
            return factory.getProductConfig().iosOnlyTip.isEmpty() ?
                    ResourceUtils.getString2(R.string.tip_equip_only_for_ios)
                    : factory.getProductConfig().iosOnlyTip.getValue();
        } else if (machinePlatformType == 3) {
            return factory.getProductConfig().pcOnlyTip.isEmpty() ?
                    ResourceUtils.getString2(R.string.tip_equip_only_for_pc)
                    : factory.getProductConfig().pcOnlyTip.getValue();
        } else {
            return "";
        }
    }

    public static String getPlatformLimitTip(Equip equip, ProductFactory factory) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, ProductFactory.class};
            if (ThunderUtil.canDrop(new Object[]{equip, factory}, argTypes, null, thunder, true, 17754)) {
                return (String) ThunderUtil.drop(new Object[]{equip, factory}, argTypes, null, thunder, true, 17754);
            }
        }
        ThunderUtil.canTrace(17754);
        // hasPlatformTip becomes true only for an id5 factory outside a game channel, and then
        // buildPlatformLimitTip returns empty. factory must be non-null.
        return buildPlatformLimitTip(equip, factory, !factory.isId5() || ChannelConfig.getInstance().isGameChannel() ? false : true);
    }

    public static String buildPlatformLimitTip(Equip equip, ProductFactory factory, boolean hasPlatformTip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class, ProductFactory.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{equip, factory, new Boolean(hasPlatformTip)}, argTypes, null, thunder, true, 17755)) {
                return (String) ThunderUtil.drop(new Object[]{equip, factory, new Boolean(hasPlatformTip)}, argTypes, null, thunder, true, 17755);
            }
        }
        ThunderUtil.canTrace(17755);
        // Tips are produced only for role-type equipment on a non-party factory when
        // hasPlatformTip is false. Every other combination falls through to the empty result at
        // the end.
        if (equip.isRoleType() && !factory.isParty() && !hasPlatformTip) {
            final int type = equip.platform_type;
            if (ChannelConfig.getInstance().isGameChannel()) {
                String officialName;
                String channel = factory.getServerInfoStore().lastUserChannel.getString();
                // Only xiaomi, oppo and vivo map to Channel display names. Other game channels get
                // no channel tip and continue to the platform tips, unlike getOnlyForPlatformTip,
                // which names any channel.
                switch (channel) {
                    case "xiaomi":
                        officialName = Channel.XIAOMI.getDisplayName();
                        break;
                    case "oppo":
                        officialName = Channel.OPPO.getDisplayName();
                        break;
                    case "vivo":
                        officialName = Channel.VIVO.getDisplayName();
                        break;
                    default:
                        officialName = null;
                        break;
                }
                if (!TextUtils.isEmpty(officialName)) {
                    return String.format("此商品为【%s】账号专用，不支持在其他渠道账号使用，请留意", officialName);
                }
            }
            // hidePlatformLimitTip is checked after the channel branch, so it suppresses only the
            // platform tips and never a matched channel tip.
            if (factory.getProductConfig().hidePlatformLimitTip.isEnabled()) {
                return "";
            }
            // For Android, a non-empty config tip wins. Otherwise showCpsDownloadTip picks the
            // download-variant resource over the plain one.
            if (type == 2) {
                return factory.getProductConfig().android_only_tip.isEmpty()
                        ? (factory.getProductConfig().showCpsDownloadTip.isEnabled() ?
                        ResourceUtils.getString2(R.string.tip_equip_only_for_android_cps_download)
                        : ResourceUtils.getString2(R.string.tip_equip_only_for_android))
                        : factory.getProductConfig().android_only_tip.getValue();
            } else if (type == 1) {
                return factory.getProductConfig().iosOnlyTip.isEmpty()
                        ? ResourceUtils.getString2(R.string.tip_equip_only_for_ios)
                        : factory.getProductConfig().iosOnlyTip.getValue();
            } else if (type == 3) {
                return factory.getProductConfig().pcOnlyTip.isEmpty()
                        ? ResourceUtils.getString2(R.string.tip_equip_only_for_pc)
                        : factory.getProductConfig().pcOnlyTip.getValue();
            }
        }
        return "";
    }

    public static String getRetrieveConfirmMessage(int status, boolean isSelf) {
        // Runs without the thunder check. Only a self-owned item with status 4 gets the role
        // re-registration confirmation, and every other combination gets the generic retrieve
        // confirmation.
        if (!isSelf || status != 4) {
            return "确认要取回物品？物品取回后不能再次上架，需重新寄售";
        } else {
            return "角色取回后，再次上架时需重新登记，确认取回？";
        }
    }
}
