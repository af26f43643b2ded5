/*
 * Formats marketplace display text: collector counts, server and area labels, attribute lists,
 * item status, publicity and review times, platform and take-back prompts, and two tables from
 * integer codes to single-character names. Most methods first check the static thunder field. When
 * it is set and ThunderUtil.canDrop accepts the arguments under that method's id, the value of
 * ThunderUtil.drop is returned and the local logic is skipped. formatListServerInfo builds on
 * formatAreaServerInfo, so two product Config switches are checked in turn. formatBasicAttrs
 * relies on isNumeric.
 */
package com.netease.cbg.util;

import android.text.TextUtils;

import com.netease.cbg.R;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.ResourceUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CbgFormatUtil {
    /**
     * When non-null, it is checked at the start of most methods, each passing its own id from 3031
     * to 3038.
     */
    public static Thunder thunder;

    /**
     * 收藏数文案
     */
    public static String formatCollect(int collectNum) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(collectNum)}, argTypes, null, thunder, true, 3031)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(collectNum)}, argTypes, null, thunder, true, 3031);
            }
        }
        String collect;
        // "###.#" keeps at most one decimal and drops a trailing zero: 25000 gives 25000/10000f =
        // 2.5, so "2.5万人收藏", and 30000 gives "3万人收藏".
        DecimalFormat df = new DecimalFormat("###.#");
        // Zero or negative counts give an empty string, not "0人收藏".
        if (collectNum <= 0) {
            collect = "";
        } else if (collectNum < 10000) {
            collect = String.format("%d人收藏", collectNum);
        } else if (collectNum < 100000000) {
            collect = String.format("%s万人收藏", df.format(collectNum / 10000f));
        } else {
            collect = String.format("%s亿人收藏", df.format(collectNum / 100000000f));
        }

        return collect;
    }

    /**
     * 商品列表上的服务器全名
     */
    public static String formatListServerInfo(String serverName, String area) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{serverName, area}, argTypes, null, thunder, true, 3032)) {
                return (String) ThunderUtil.drop(new Object[]{serverName, area}, argTypes, null, thunder, true, 3032);
            }
        }
        // When the product hides the equipment area, only the area name is returned, and the
        // hideAllServerAndArea check in formatAreaServerInfo is not reached.
        if (ProductFactory.getCurrent().Config.hideEquipArea.isTrue()) {
            return area;
        }
        return formatAreaServerInfo(serverName, area);
    }

    /**
     * 配置隐藏区服时不展示区服名
     */
    public static String formatAreaServerInfo(String serverName, String areaName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{serverName, areaName}, argTypes, null, thunder, true, 3033)) {
                return (String) ThunderUtil.drop(new Object[]{serverName, areaName}, argTypes, null, thunder, true, 3033);
            }
        }
        String rst;
        // hideAllServerAndArea wins over everything. Otherwise a name is returned alone when the
        // other is empty, and both give "server-area", e.g. "A" and "B" give "A-B". If both are
        // empty, areaName is returned as it is.
        if (ProductFactory.getCurrent().Config.hideAllServerAndArea.isTrue()) {
            rst = "";
        } else if (TextUtils.isEmpty(serverName)) {
            rst = areaName;
        } else if (TextUtils.isEmpty(areaName)) {
            rst = serverName;
        } else {
            rst = String.format("%s-%s", serverName, areaName);
        }

        return rst;
    }

    /**
     * Turns an array of [name, value, optional flag] arrays into BasicAttrs items, grouping
     * all-digit values by thousands.
     */
    public static List<BasicAttrs> formatBasicAttrs(JSONArray jsonArray) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{jsonArray}, argTypes, null, thunder, true, 3034)) {
                return (List<BasicAttrs>) ThunderUtil.drop(new Object[]{jsonArray}, argTypes, null, thunder, true, 3034);
            }
        }
        List<BasicAttrs> items = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (jsonArray == null || jsonArray.length() == 0) {
            return items;
        }
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                // An element that is not an array, or that lacks a name or value, throws, is
                // logged and is skipped, and the loop goes on.
                JSONArray innerArray = jsonArray.getJSONArray(i);
                String name = innerArray.getString(0);
                String value = innerArray.getString(1);
                boolean isHighAttr = false;
                // The third entry is optional, and only exactly 1 marks a high attribute. A third
                // entry that is not an int throws and drops the whole element.
                if (innerArray.length() > 2 && innerArray.getInt(2) == 1) {
                    isHighAttr = true;
                }
                try {
                    // isNumeric accepts only ASCII digits, so "1234567" becomes "1,234,567". A
                    // digit string too large for int makes parseInt throw, and the finally block
                    // still adds the item with its raw value.
                    if (isNumeric(value)) {
                        int valueInt = Integer.parseInt(value);
                        value = new DecimalFormat(",###").format(valueInt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    BasicAttrs item = new BasicAttrs(name, value, isHighAttr);
                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }


    /**
     * Maps status codes to labels. Codes 4, 5 and 6 share "已售出", and unknown codes give "".
     */
    public static String formatEquipDesc(Equip equip) {
        switch (equip.status) {
            case 1:
                return "未上架";
            case 2:
                // A positive remaining review time outranks the publicity check, so an item under
                // review with pass_fair_show 0 still shows "审核中".
                if (equip.onsale_reviewing_remain_seconds > 0) {
                    return "审核中";
                } else if (equip.pass_fair_show == 0) {
                    return "公示期";
                } else {
                    return "上架中";
                }
            case 3:
                return "被下单";
            case 4:
            case 5:
            case 6:
                return "已售出";
            case 0:
                return "已取回";
            case 7:
                return "问题物品";
            default:
                return "";
        }
    }

    public static String formatFairShowEndTime(String serverTime) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{serverTime}, argTypes, null, thunder, true, 3035)) {
                return (String) ThunderUtil.drop(new Object[]{serverTime}, argTypes, null, thunder, true, 3035);
            }
        }
        try {
            // Drops the seconds from a "yyyy-MM-dd HH:mm:ss" string. Null or unparseable input is
            // logged and returned unchanged.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf2.format(sdf1.parse(serverTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverTime;

    }

    public static String formatRemainReviewRemainSeconds(int seconds) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(seconds)}, argTypes, null, thunder, true, 3036)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(seconds)}, argTypes, null, thunder, true, 3036);
            }
        }
        // Anything below 300 seconds, including zero or negative, reads "5分钟内".
        if (seconds < 60 * 5) {
            return "5分钟内";
        }
        StringBuilder builder = new StringBuilder();
        // Leftover seconds are dropped. Hours show whenever days do, and days hide minutes: 90061
        // s gives "1天1时", 86400 s gives "1天0时", 3900 s gives "1时5分", and 7200 s gives "2时".
        int days = seconds / (3600 * 24);
        seconds %= (3600 * 24);
        int hours = seconds / 3600;
        seconds %= 3600;
        int minutes = seconds / 60;
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (hours > 0 || days > 0) {
            builder.append(hours).append("时");
        }
        if (minutes > 0 && days <= 0) {
            builder.append(minutes).append("分");
        }
        return builder.toString();
    }

    public static boolean isNumeric(String str) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{str}, argTypes, null, thunder, true, 3037)) {
                return (Boolean) ThunderUtil.drop(new Object[]{str}, argTypes, null, thunder, true, 3037);
            }
        }
        // Null or empty gives false. A sign, decimal point or comma also gives false, since only
        // '0' to '9' pass.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int len = str.length();
        for (int i = 0; i < len; ++i) {
            char c = str.charAt(i);
            if (!('0' <= c && c <= '9')) {
                return false;
            }
        }

        return true;
    }

    /**
     * 如果是渠道 App，提示商品仅限当前渠道帐号使用
     */
    public static String getPlatformTips(int platform) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(platform)}, argTypes, null, thunder, true, 3038)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(platform)}, argTypes, null, thunder, true, 3038);
            }
        }
        // A channel app takes precedence over platform, and the tip names the last user channel in
        // upper case. Otherwise 2 gives the Android-only string, 1 the iOS-only one, and any other
        // value "".
        if (AppType.getInstance().isChannelApp()) {
            return String.format("此商品为【%s】帐号专用，不支持在其他渠道帐号使用，请留意",
                    ProductFactory.getCurrent().getProductSetting().mString_mLastUserChannel.value().toUpperCase());
        } else if (platform == 2) {
            return ResourceUtil.getString(R.string.tip_equip_only_for_android);
        } else if (platform == 1) {
            return ResourceUtil.getString(R.string.tip_equip_only_for_ios);
        }
        return "";
    }

    public static String getTakeBackTips(int status, boolean has_role) {
        // 角色且 status 为 4 时，取回后再次上架需重新登记
        if (has_role && status == 4) {
            return "角色取回后，再次上架时需重新登记，确认取回？";
        } else {
            // Covers every case without a role, and roles with any status other than 4.
            return "确认要取回物品？物品取回后不能再次上架，需重新寄售";
        }
    }

    public static String getStzbHeroTypeName(int heroType) {
        // Codes other than 1, 2 and 3 fall through to "".
        switch (heroType) {
            case 1:
                return "弓";
            case 2:
                return "步";
            case 3:
                return "骑";
        }
        return "";
    }

    public static String getStzbCoutryName(int countryType) {
        // Codes outside 1 to 5 fall through to "".
        switch (countryType) {
            case 1:
                return "汉";
            case 2:
                return "魏";
            case 3:
                return "蜀";
            case 4:
                return "吴";
            case 5:
                return "群";
        }
        return "";
    }
}
