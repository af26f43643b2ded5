/*
 * Holds one payment request's state (order ids, wallet and coupon deductions, permission flags,
 * cashier data) and carries it between Android components as a Parcelable. The static factories
 * build it from a list of Order objects: setOrders joins their epay order ids into the title and
 * has buildPayAmountJson write each order's amount and id into payAmountJson, while
 * collectStorageTypes records one storage type per order for hasMultipleOrders. putParams copies
 * the coupon and wallet deduction into a request parameter map. writeToParcel and the Parcel
 * constructor must handle fields in exactly the same sequence. The factories, putParams,
 * hasMultipleOrders, the order-building methods, writeToParcel and the CREATOR methods first
 * consult a Thunder hook and, when ThunderUtil.canDrop agrees, return ThunderUtil.drop's result
 * instead of running their own body.
 */
package com.netease.xyqcbg.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayItem implements Parcelable {
    public static String KEY_EXTRA_EPAY_LOG_JSON = "KEY_EXTRA_EPAY_LOG_JSON";
    public static String KEY_CASHIER_VERSION = "KEY_CASHIER_VERSION";
    public static String KEY_IS_CHL_SERVER = "KEY_IS_CHL_SERVER";
    /**
     * Copies the value of KEY_IS_CHL_SERVER once at class initialisation, so later reassigning
     * either public non-final field does not change the other.
     */
    public static String isChlServerKey = KEY_IS_CHL_SERVER;
    /**
     * When non-null, each hooked method passes its arguments, this (or null for static methods)
     * and its own numeric id to ThunderUtil.canDrop, and a true answer replaces the method body
     * with ThunderUtil.drop or dropVoid.
     */
    public static Thunder thunderHook;

    @Deprecated
    public int type = 1; // 支付的业务
    public String title; // 一般存放orderid
    public String description;
    public long walletAmount; // 钱包抵扣，（=0未使用）
    public boolean walletEnabled; // wallet switch on at submit
    public Map<String, String> confirmOptions; // the confirm page's flags, sent with the pay request
    public boolean selected; // 是否选中
    public int discountType;
    public boolean fromCache; // 是否从缓存中读取的
    public JSONObject extraJson; // EP信息
    public JSONObject epayJson;
    public Coupon coupon; // 选中的优惠券
    public String orderKey;
    public List<Integer> storageTypes;
    public int storageType;
    public String orderIds;
    public boolean usePoints;
    public boolean spendingLock; //是否阻塞消费功能
    public boolean hasRefund; //是否含有退款
    public int productCount; // 商品数量
    public boolean needVerify = false; // 是否等待服务器回调确定
    public int retryCount; // 出现错误展示次数
    public String payTitle; // 支付方式标题
    public String payTypeName; // 支付方式名称
    public int channel = 4;  // 支付通道

    public boolean isTrial;

    public String sellerId;
    public String buyerId;
    public boolean allowBalance;
    public boolean allowCredit;
    public boolean allowCoupon;
    public boolean allowGift;
    public boolean allowPromo;
    public boolean allowInstall;
    public boolean allowRefundCoupon;
    public String cashierToken;
    public boolean hitAiDiscount;
    public String gameOrderSn;

    public List<String> sellerTypes;
    public boolean isLocked;
    public long expireTime;
    public int minLevel;
    public int maxLevel;
    public boolean isPrepaid;
    public boolean isFinished;
    public String pendingInfo;
    public String payAmountJson;
    /**
     * Initialised non-null because the Parcel constructor rejects a null bundle with
     * Objects.requireNonNull.
     */
    public Bundle extras = new Bundle();
    public String bizExtra;
    public boolean isPreAuth;
    public String authPayId;
    public String bizOrderId;
    public String epayOrderId;
    public boolean autoSubmit;
    public boolean allCrossBuy;

    public PayItem(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setAllCrossBuy(boolean allCrossBuy) {
        this.allCrossBuy = allCrossBuy;
    }

    /**
     * orderIdsStr becomes orderKey, while title is rebuilt from the orders by setOrders. The list
     * must hold at least one order: gameOrderSn and hitAiDiscount come from orders.get(0), which
     * throws on an empty list.
     */
    public static PayItem createWithOrders(String orderIdsStr, List<Order> orders, String description, long walletAmount) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{orderIdsStr, orders, description, walletAmount}, new Class[]{String.class, List.class, String.class, long.class}, null, thunderHook, true, 21963)) {
            return (PayItem) ThunderUtil.drop(new Object[]{orderIdsStr, orders, description, walletAmount}, new Class[]{String.class, List.class, String.class, long.class}, null, thunderHook, true, 21963);
        }
        ThunderUtil.canTrace(21963);
        PayItem ret = new PayItem(orderIdsStr);
        // 构造标题
        ret.setOrders(orders);
        ret.description = description;
        ret.walletAmount = walletAmount;
        ret.storageTypes = collectStorageTypes(orders);
        ret.gameOrderSn = orders.get(0).equip.game_ordersn;
        ret.hitAiDiscount = orders.get(0).hit_ai_discount;
        return ret;
    }

    /**
     * Unlike createWithOrders, this leaves description, walletAmount, gameOrderSn and
     * hitAiDiscount at their defaults and uses orderId only as orderKey.
     */
    public static PayItem createSingle(List<Order> orders, String orderId) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{orders, orderId}, new Class[]{List.class, String.class}, null, thunderHook, true, 21964)) {
            return (PayItem) ThunderUtil.drop(new Object[]{orders, orderId}, new Class[]{List.class, String.class}, null, thunderHook, true, 21964);
        }
        ThunderUtil.canTrace(21964);
        PayItem payItem = new PayItem(orderId);
        payItem.setOrders(orders);
        payItem.storageTypes = collectStorageTypes(orders);
        return payItem;
    }

    /**
     * Adds one entry per order in list order without removing duplicates, so two orders that both
     * have storage_type 1 give [1, 1]. hasMultipleOrders then reports true, because it counts
     * entries rather than distinct types.
     */
    private static List<Integer> collectStorageTypes(List<Order> orders) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{orders}, new Class[]{List.class}, null, thunderHook, true, 21962)) {
            return (List<Integer>) ThunderUtil.drop(new Object[]{orders}, new Class[]{List.class}, null, thunderHook, true, 21962);
        }
        ThunderUtil.canTrace(21962);
        List<Integer> ret = new ArrayList<>();
        for (Order order : orders) {
            ret.add(order.equip.storage_type);
        }
        return ret;
    }

    @Deprecated
    public static final ArrayList<Integer> defaultStorageTypes = new ArrayList<>();

    static {
        defaultStorageTypes.add(1);
    }

    public PayItem(String title, String orderKey) {
        this.title = title;
        this.orderKey = orderKey;
    }

    /**
     * storageTypes becomes a one-element list, so hasMultipleOrders returns false for an item
     * built this way.
     */
    public PayItem(String title, int storageType, String orderKey) {
        this.title = title;
        this.productCount = storageType;
        this.orderKey = orderKey;
        this.storageTypes = new ArrayList<>();
        this.storageTypes.add(storageType);
    }

    @SuppressLint("CatchBlockNoDeal")
    protected PayItem(Parcel in) {
        type = in.readInt();

        title = in.readString();
        description = in.readString();

        walletAmount = in.readLong();

        selected = in.readByte() != 0;

        discountType = in.readInt();
        fromCache = in.readByte() != 0;

        // A presence byte precedes each JSON object. The string is read only when the byte is
        // non-zero, which keeps later reads aligned when the object was null.
        boolean isEpExist = in.readByte() != 0;
        if (isEpExist) {
            try {
                extraJson = new JSONObject(in.readString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isJsonExist = in.readByte() != 0;
        if (isJsonExist) {
            try {
                epayJson = new JSONObject(in.readString());
            } catch (Exception e) {

            }
        }
        // Coupon's own class loader is passed so the Parcelable's class can be found when the
        // parcel is unmarshalled in another context.
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        orderKey = in.readString();
        storageTypes = new ArrayList<>();
        in.readList(storageTypes, Integer.class.getClassLoader());
        orderIds = in.readString();
        usePoints = in.readByte() != 0;
        spendingLock = in.readByte() != 0;
        hasRefund = in.readByte() != 0;
        productCount = in.readInt();
        needVerify = in.readByte() != 0;
        retryCount = in.readInt();
        payTitle = in.readString();
        channel = in.readInt();

        isTrial = in.readByte() != 0;

        sellerId = in.readString();
        buyerId = in.readString();
        allowBalance = in.readByte() != 0;
        allowCredit = in.readByte() != 0;
        allowCoupon = in.readByte() != 0;
        allowGift = in.readByte() != 0;
        allowPromo = in.readByte() != 0;
        allowInstall = in.readByte() != 0;
        allowRefundCoupon = in.readByte() != 0;
        cashierToken = in.readString();
        hitAiDiscount = in.readByte() != 0;
        gameOrderSn = in.readString();
        sellerTypes = new ArrayList<>();
        in.readList(sellerTypes, String.class.getClassLoader());
        isLocked = in.readByte() != 0;
        expireTime = in.readLong();
        minLevel = in.readInt();
        maxLevel = in.readInt();
        isPrepaid = in.readByte() != 0;
        isFinished = in.readByte() != 0;
        pendingInfo = in.readString();
        payAmountJson = in.readString();
        // Throws NullPointerException if the parcel held a null bundle, for example when extras
        // was set to null before writeToParcel.
        extras = Objects.requireNonNull(in.readBundle(getClass().getClassLoader()));
        bizExtra = in.readString();
    }


    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mutates the caller's map rather than returning a new one. coupon_id is added only when a
     * coupon is set, and wallet_amount only for a positive amount: 500 is added as "500", while 0
     * or a negative value is omitted. hasWalletOrCoupon tests the same two conditions, so changes
     * here should be made there too.
     */
    public void putParams(HashMap<String, String> params) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{params}, new Class[]{HashMap.class}, this, thunderHook, false, 21967)) {
            ThunderUtil.dropVoid(new Object[]{params}, new Class[]{HashMap.class}, this, thunderHook, false, 21967);
            return;
        }
        ThunderUtil.canTrace(21967);
        if (coupon != null) {
            params.put("coupon_id", coupon.coupon_id);
        }
        if (walletAmount > 0) {
            params.put("wallet_amount", String.valueOf(walletAmount));
        }
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public boolean hasWalletOrCoupon() {
        return coupon != null || walletAmount > 0;
    }


    @Nullable
    public String getTitle() {
        // Channel 1 shows payTitle. Any other channel, including the default 4, shows title, and
        // either may be null.
        boolean usePayTitle = channel == 1;
        if (usePayTitle) {
            return payTitle;
        }
        return title;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PayItem setUsePoints(boolean usePoints) {
        this.usePoints = usePoints;
        return this;
    }

    public boolean hasMultipleOrders() {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[0], null, this, thunderHook, false, 21965)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunderHook, false, 21965);
        }
        ThunderUtil.canTrace(21965);
        return storageTypes != null && storageTypes.size() > 1;
    }

    /**
     * Produces a JSON array with one object per order in list order, e.g. two orders give
     * [{"payAmount":…,"bizno":…},{…}]. An empty list gives "[]". A JSONException is rethrown
     * unchecked rather than leaving payAmountJson half built.
     */
    public void buildPayAmountJson(List<? extends Order> orders) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{orders}, new Class[]{List.class}, this, thunderHook, false, 21961)) {
            ThunderUtil.dropVoid(new Object[]{orders}, new Class[]{List.class}, this, thunderHook, false, 21961);
            return;
        }
        ThunderUtil.canTrace(21961);
        //转换payAmount
        JSONArray array = new JSONArray();
        for (Order order : orders) {
            JSONObject object = new JSONObject();
            try {
                object.put("payAmount", order.price_total);
                object.put("bizno", order.orderid_to_epay);
                array.put(object);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
        this.payAmountJson = array.toString();
    }

    /**
     * Overwrites both title and payAmountJson from the same list, so the two stay consistent. For
     * example, epay ids "A1" and "B2" give the title "A1,B2" and a two-element payAmountJson.
     */
    public void setOrders(List<? extends Order> orders) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{orders}, new Class[]{List.class}, this, thunderHook, false, 21960)) {
            ThunderUtil.dropVoid(new Object[]{orders}, new Class[]{List.class}, this, thunderHook, false, 21960);
            return;
        }
        ThunderUtil.canTrace(21960);
        List<String> orderIdList = new ArrayList<>();
        for (Order order : orders) {
            orderIdList.add(order.orderid_to_epay);
        }
        setTitle(UrlUtils.joinNonEmpty(orderIdList, ","));
        buildPayAmountJson(orders);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunderHook != null && ThunderUtil.canDrop(new Object[]{dest, flags}, new Class[]{Parcel.class, int.class}, this, thunderHook, false, 21966)) {
            ThunderUtil.dropVoid(new Object[]{dest, flags}, new Class[]{Parcel.class, int.class}, this, thunderHook, false, 21966);
            return;
        }
        ThunderUtil.canTrace(21966);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(walletAmount);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(discountType);
        dest.writeByte((byte) (fromCache ? 1 : 0));
        dest.writeByte((byte) (extraJson != null ? 1 : 0));
        if (extraJson != null) {
            dest.writeString(extraJson.toString());
        }
        dest.writeByte((byte) (epayJson != null ? 1 : 0));
        if (epayJson != null) {
            dest.writeString(epayJson.toString());
        }
        dest.writeParcelable(coupon, flags);
        dest.writeString(orderKey);
        dest.writeList(storageTypes);
        dest.writeString(orderIds);
        dest.writeByte((byte) (usePoints ? 1 : 0));
        dest.writeByte((byte) (spendingLock ? 1 : 0));
        dest.writeByte((byte) (hasRefund ? 1 : 0));
        dest.writeInt(productCount);
        dest.writeByte((byte) (needVerify ? 1 : 0));
        dest.writeInt(retryCount);
        dest.writeString(payTitle);
        dest.writeInt(channel);
        dest.writeByte((byte) (isTrial ? 1 : 0));
        dest.writeString(sellerId);
        dest.writeString(buyerId);
        dest.writeByte((byte) (allowBalance ? 1 : 0));
        dest.writeByte((byte) (allowCredit ? 1 : 0));
        dest.writeByte((byte) (allowCoupon ? 1 : 0));
        dest.writeByte((byte) (allowGift ? 1 : 0));
        dest.writeByte((byte) (allowPromo ? 1 : 0));
        dest.writeByte((byte) (allowInstall ? 1 : 0));
        dest.writeByte((byte) (allowRefundCoupon ? 1 : 0));
        dest.writeString(cashierToken);
        dest.writeByte((byte) (hitAiDiscount ? 1 : 0));
        dest.writeString(gameOrderSn);
        dest.writeList(sellerTypes);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeLong(expireTime);
        dest.writeInt(minLevel);
        dest.writeInt(maxLevel);
        dest.writeByte((byte) (isPrepaid ? 1 : 0));
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeString(pendingInfo);
        dest.writeString(payAmountJson);
        dest.writeBundle(extras);
        dest.writeString(bizExtra);
    }

    public static final Parcelable.Creator<PayItem> CREATOR = new Parcelable.Creator<PayItem>() {
        // A separate hook from thunderHook, checked only by the two Creator methods below.
        public static Thunder thunder;

        @Override
        public PayItem createFromParcel(Parcel in) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{in}, new Class[]{Parcel.class}, this, thunder, false, 21951)) {
                return (PayItem) ThunderUtil.drop(new Object[]{in}, new Class[]{Parcel.class}, this, thunder, false, 21951);
            }
            ThunderUtil.canTrace(21951);
            // Delegates to the protected constructor, which reads fields in writeToParcel's
            // sequence.
            return new PayItem(in);
        }

        @Override
        public PayItem[] newArray(int size) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{size}, new Class[]{int.class}, this, thunder, false, 21952)) {
                return (PayItem[]) ThunderUtil.drop(new Object[]{size}, new Class[]{int.class}, this, thunder, false, 21952);
            }
            ThunderUtil.canTrace(21952);
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new PayItem[size];
        }
    };
    public void setEpayJson(JSONObject epayJson) {
        this.epayJson = epayJson;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

}
