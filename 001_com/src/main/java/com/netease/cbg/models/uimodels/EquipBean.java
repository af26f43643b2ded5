/*
 * Builds list-row display values from an Equip: the price split into yuan and fen strings, a
 * scaled collector count, the summary as Spanned HTML, browsed and bargain flags, and server text.
 * The list overload makes one ',###' DecimalFormat and passes it to the two-argument transform for
 * every item. That transform fills a new EquipBean through the private transformPrice and
 * transformCollectNum helpers. The single-item overload passes null, so a fresh format is built.
 * Each method first offers the call to the static Thunder hook, and runs its body only when that
 * hook is null or declines.
 */
package com.netease.cbg.models.uimodels;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.Nullable;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.utils.CollectionUtils;

import dranera.MainThreadErrorCatcher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EquipBean {
    public static Thunder thunder;
    public String priceYuan;
    public String priceYuanWithThousandSep;
    public String priceFen;
    public boolean isEquipDescShow = true; //是否显示装备描述
    public String descSumupShort; //装备简介
    public Spanned descSumupShortWithHtml; //转码后的装备简介
    public String collectNum; //收藏人数
    public String product;
    public String basicAttrs; // 基本属性
    public String serverInfo;
    public boolean isBrowsed;

    public boolean canBargin;

    public Equip equip;

    public static EquipBean transform(Equip equip, DecimalFormat df) {
        if (thunder != null) {
            Class[] cs = {Equip.class, DecimalFormat.class};
            if (ThunderUtil.canDrop(new Object[]{equip, df}, cs, null, thunder, true, 17194)) {
                return (EquipBean) ThunderUtil.drop(new Object[]{equip, df}, cs, null, thunder, true, 17194);
            }
        }
        ThunderUtil.canTrace(17194);
        EquipBean equipBean = new EquipBean();
        equipBean.product = equip.product;
        equipBean.equip = equip;
        if (df == null) {
            df = new DecimalFormat(",###");
        }

        // When storage_type is 4 with review seconds remaining, passing 0 leaves priceYuan,
        // priceYuanWithThousandSep and priceFen all null.
        if (equip.storage_type == 4 && equip.onsale_reviewing_remain_seconds > 0) {
            //正在送审时不显示价格
            equipBean.transformPrice(0, df);

        } else {
            equipBean.transformPrice(equip.price, df);
        }

        equipBean.transformCollectNum(equip, df);

        equipBean.descSumupShort = equip.desc_sumup_short;
        equipBean.descSumupShortWithHtml = Html.fromHtml(equipBean.descSumupShort);
        // For products whose factory reports isKeyN, the description is shown only when the equip
        // has no basic attributes; other products keep the default of true.
        if (ProductFactory.getOrCreateFactory(equipBean.product).isKeyN()) {
            equipBean.isEquipDescShow = !EquipViewUtils.hasBasicAttrs(equip);
        }
        // A failure while reading the other info is reported, and only basicAttrs stays null; the
        // rest of the bean is still filled.
        try {
            if (equip.getOtherInfo() != null && equip.getOtherInfo().basic_attrs != null) {
                equipBean.basicAttrs = equip.getOtherInfo().basic_attrs.toString();
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        equipBean.isBrowsed = ProductFactory.getOrCreateFactory(equip.product).getSessionStore().contains(equip);


        // Bargaining needs both the equip's own flag and the product config to allow it for this
        // equip.
        equipBean.canBargin = equip.allow_urs_bargain
                && ProductFactory.getOrCreateFactory(equip.product).getProductConfig().isBargainForEquip(equip);

        equipBean.serverInfo = AttrsParser.formatTipUnlessHidden(equip.area_name, equip.server_name);

        return equipBean;
    }

    private void transformCollectNum(Equip equip, DecimalFormat df) {
        if (thunder != null) {
            Class[] cs = {Equip.class, DecimalFormat.class};
            if (ThunderUtil.canDrop(new Object[]{equip, df}, cs, this, thunder, false, 17198)) {
                ThunderUtil.dropVoid(new Object[]{equip, df}, cs, this, thunder, false, 17198);
                return;
            }
        }
        ThunderUtil.canTrace(17198);
        // Scales by magnitude. With the ',###' format, which keeps no decimals, 12345 gives 1.2345
        // and shows as 1万人收藏, while 9999 stays 9999人收藏, and zero or less gives an empty string.
        int num = equip.collect_num;
        if (num <= 0) {
            collectNum = "";
        } else if (num < 10000) {
            collectNum = String.format(Locale.CHINA, "%d人收藏", num);
        } else if (num < 10000 * 10000) {
            collectNum = String.format("%s万人收藏", df.format(num / 10000.0f));
        } else {
            collectNum = String.format("%s亿人收藏", df.format(num / 100000000.0f));
        }
    }

    private void transformPrice(long price, DecimalFormat df) {
        if (thunder != null) {
            Class[] cs = {long.class, DecimalFormat.class};
            if (ThunderUtil.canDrop(new Object[]{new Long(price), df}, cs, this, thunder, false, 17197)) {
                ThunderUtil.dropVoid(new Object[]{new Long(price), df}, cs, this, thunder, false, 17197);
                return;
            }
        }
        ThunderUtil.canTrace(17197);
        // The price is in fen: 123456 gives yuan 1234, priceYuanWithThousandSep 1,234, priceYuan
        // 1234 and priceFen .56. For 12300, priceFen stays null, and a price of zero or less sets
        // nothing.
        if (price > 0) {
            long yuan = price / 100;
            long fen = price % 100;
            this.priceYuanWithThousandSep = df.format(yuan);
            this.priceYuan = String.valueOf(yuan);
            if (fen > 0) {
                this.priceFen = String.format(Locale.CHINA, ".%02d", fen);
            }
        }
    }

    public static EquipBean transform(Equip equip) {
        if (thunder != null) {
            Class[] cs = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, cs, null, thunder, true, 17195)) {
                return (EquipBean) ThunderUtil.drop(new Object[]{equip}, cs, null, thunder, true, 17195);
            }
        }
        ThunderUtil.canTrace(17195);
        // Passing null makes the two-argument transform build its own ',###' format.
        return transform(equip, null);
    }

    @Nullable
    public static List<EquipBean> transform(List<Equip> equips) {
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{equips}, cs, null, thunder, true, 17196)) {
                return (List) ThunderUtil.drop(new Object[]{equips}, cs, null, thunder, true, 17196);
            }
        }
        ThunderUtil.canTrace(17196);
        // When CollectionUtils.isEmpty reports no items, null is returned instead of an empty
        // list, so callers must handle null.
        if (CollectionUtils.isEmpty(equips)) {
            return null;
        }
        // One format is shared by every item rather than built per equip; the output keeps the
        // input order.
        DecimalFormat df = new DecimalFormat(",###");
        List<EquipBean> equipBeans = new ArrayList<>();
        for (Equip equip : equips) {
            equipBeans.add(transform(equip, df));
        }
        return equipBeans;
    }
}
