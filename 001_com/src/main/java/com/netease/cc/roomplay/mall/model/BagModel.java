/*
 * Holds one bag (its price, currency, purchase limit and gift entries) parsed from a JSON object,
 * and derives display values from those fields. The constructor copies each scalar field and
 * builds the gift list through addBagGift. The getters then compute a price, a clamped remaining
 * count, a grid column count and a localized remaining-quantity string from that same state.
 * Nothing here checks the parsed values.
 */
package com.netease.cc.roomplay.mall.model;

import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.sdkwrapper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BagModel implements Serializable {

    public static final int BUY_TYPE_TO_PACKAGE = 1;
    public static final int BUY_TYPE_TO_ANCHOR = 2;

    /**
     * These are the values compared against limitCycle; getRemainDesc treats only LIMIT_BY_DAY
     * specially, so every other value, 0 included, gets a weekly message.
     */
    public static final int LIMIT_BY_DAY = 1;
    public static final int LIMIT_BY_WEEK = 2;

    /**
     * 礼包ID
     */
    public int bagId;

    /**
     * 礼包类型
     */
    public int bagType;

    /**
     * 1-每日限制，2-每周限制
     */
    public int limitCycle = LIMIT_BY_DAY;

    /**
     * 最大可用数量
     */
    public int numLimit;

    /**
     * 已使用数量
     */
    public int num;

    /**
     * 消费类型
     */
    public int consumeType = 3;

    /**
     * 价格
     */
    public int price;

    /**
     * 显示价格
     */
    public int discountPrice;

    /**
     * 折扣
     */
    public String discount;

    /**
     * 礼物包名字
     */
    public String bagName;

    /**
     * 描述
     */
    public String bagDesc;

    /**
     * 货币显示名称
     */
    public String consumeName;

    /**
     * 货币图标
     */
    public String consumeIcon;

    /**
     * 关联的consume id
     */
    public int consumeSaleId = -1;

    /**
     * Created lazily by addBagGift, so it stays null until the first add; getBagGiftNum and
     * getBagGift both handle the null case.
     */
    public List<BagGiftModel> mGiftList;

    /**
     * With a null argument every field keeps its initializer, such as limitCycle LIMIT_BY_DAY,
     * consumeType 3 and consumeSaleId -1. With any object, optInt overwrites those with 0 when a
     * key is absent.
     */
    public BagModel(JSONObject jsonObject) {
        if(jsonObject == null)
            return;

        bagId = jsonObject.optInt("bagId");
        bagType = jsonObject.optInt("bagType");
        limitCycle = jsonObject.optInt("limit_cycle");
        numLimit = jsonObject.optInt("numLimit");
        num = jsonObject.optInt("num");
        consumeType = jsonObject.optInt("consumeType");
        price = jsonObject.optInt("price");
        discountPrice = jsonObject.optInt("discountPrice");
        discount = jsonObject.optString("discount");
        bagName = jsonObject.optString("bagName");
        bagDesc = jsonObject.optString("bagDesc");
        consumeIcon = jsonObject.optString("consume_saleid_icon");
        consumeName = jsonObject.optString("consume_name", "");
        consumeSaleId = jsonObject.optInt("consume_saleid");

        JSONArray giftArr = jsonObject.optJSONArray("giftList");
        // Each element is passed to BagGiftModel exactly as optJSONObject returns it, including
        // null for an entry that is not an object.
        if(giftArr != null && giftArr.length() > 0) {
            for(int i = 0; i < giftArr.length(); ++i) {
                JSONObject giftObj = giftArr.optJSONObject(i);
                BagGiftModel gift = new BagGiftModel(giftObj);
                addBagGift(gift);
            }
        }
    }

    /**
     * The list is created on the first call even when the gift is null, so from then on mGiftList
     * is non-null but may be empty.
     */
    public void addBagGift(BagGiftModel bagGiftModel) {
        if(mGiftList == null) {
            mGiftList = new ArrayList<>();
        }

        if(bagGiftModel != null)
            mGiftList.add(bagGiftModel);
    }

    /**
     * Out-of-range indexes, including any index when no list exists yet, return null instead of
     * throwing.
     */
    public BagGiftModel getBagGift(int index) {
        return (index >= 0 && index < getBagGiftNum()) ? mGiftList.get(index) : null;
    }

    /**
     * Up to two gifts the column count equals the gift count (0, 1 or 2). From three gifts on it
     * is 3, or 2 if any gift reports a too-long name, so five short-named gifts give 3.
     */
    public int getBagGiftColumn() {
        int column = getBagGiftNum();

        if(column > 2) {
            if(isGiftNameTooLong()) {
                column = 2;
            } else {
                column = 3;
            }
        }

        return column;
    }

    public int getBagGiftNum() {
        return (mGiftList == null ? 0 : mGiftList.size());
    }

    private boolean isGiftNameTooLong() {
        boolean isNameTooLong = false;
        int giftNum = getBagGiftNum();

        for(int i = 0; i < giftNum; ++i) {
            BagGiftModel gift = getBagGift(i);
            // getBagGift cannot return null here because i stays below the count and addBagGift
            // never stores null; the loop stops at the first long name.
            if(gift.isNameTooLong()) {
                isNameTooLong =  true;
                break;
            }
        }
        return isNameTooLong;
    }

    public int getBagPrice() {
        // consumeType 1 scales the shown price by ten, so a discountPrice of 5 returns 50; any
        // other type returns discountPrice unchanged, and price is not used.
        return consumeType == 1 ? discountPrice * 10 : discountPrice;
    }

    public int getRemainNum() {
        // Clamped at zero, so numLimit 3 with num 5 gives 0 rather than -2.
        int leftNum = numLimit - num;
        return leftNum < 0 ? 0 : leftNum;
    }

    /**
     * Only LIMIT_BY_DAY shows the daily remaining count. Any other cycle is weekly: enableMarquee
     * picks the detailed string with the remaining count, and otherwise the short string receives
     * numLimit, the whole limit rather than what remains.
     */
    public String getRemainDesc(boolean enableMarquee) {
        String weekRemainDesc = null;
        if(limitCycle == LIMIT_BY_DAY) {
            weekRemainDesc = ResourceUtil.getString(R.string.txt_remain_bag_num, getRemainNum());
        } else if(enableMarquee) {
            weekRemainDesc = ResourceUtil.getString(R.string.txt_remain_bag_num_week_detail, getRemainNum());
        } else {
            weekRemainDesc = ResourceUtil.getString(R.string.txt_remain_bag_num_week, numLimit);
        }
        return weekRemainDesc;
    }
}
