/*
 * Picks the pickup tip text shown for orders, reading the wording from the product config by key.
 * buildTipText decides for a single order from its random draw finish time, storage type and
 * cross-buy flag. getOrderTip feeds it an order's fields, and getCombinedTip merges the same cases
 * over several orders. A lazily created shared instance, reached through getInstance, only holds a
 * text, a combined flag and a public enabled flag. Except setTextWithFlag and the two getters,
 * each method starts with the patchState guard that can route the call to ThunderUtil.
 */
package account.login;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbgbase.common.JsonWrapper;
import com.netease.cbgbase.utils.LazyValue;

import java.util.List;

@Deprecated
public class TakeawayHint {

    /**
     * Not read or written anywhere in this class; callers set and read it directly.
     */
    public boolean enabled;
    private String text;
    private boolean combined;

    /**
     * LazyValue creates the instance through init on the first get.
     */
    private static LazyValue<TakeawayHint> instanceHolder = new LazyValue<TakeawayHint>() {
        public static Thunder patchState;

        @Override
        protected TakeawayHint init() {
            if (patchState != null && ThunderUtil.canDrop(new Object[0], null, this, patchState, false, 25714)) {
                return (TakeawayHint) ThunderUtil.drop(new Object[0], null, this, patchState, false, 25714);
            }
            ThunderUtil.canTrace(25714);
            return new TakeawayHint();
        }
    };

    public static TakeawayHint getInstance() {
        if (patchState != null && ThunderUtil.canDrop(new Object[0], null, null, patchState, true, 25292)) {
            return (TakeawayHint) ThunderUtil.drop(new Object[0], null, null, patchState, true, 25292);
        }
        ThunderUtil.canTrace(25292);
        return instanceHolder.get();
    }

    public static boolean isMobileEquip(Equip equip) {
        if (patchState != null) {
            Class[] types = {Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, types, null, patchState, true, 25298)) {
                return (Boolean) ThunderUtil.drop(new Object[]{equip}, types, null, patchState, true, 25298);
            }
        }
        ThunderUtil.canTrace(25298);
        // True only for platform_type 2 with the global mobileTipSwitch enabled; equip must not be
        // null.
        return equip.platform_type == 2 && ProductFactory.getDefaultFactory().getGlobalConfig().mobileTipSwitch.isEnabled();
    }

    public static String getTipText(int storageType, boolean isCrossBuy) {
        if (patchState != null) {
            Class[] types = {int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(storageType), new Boolean(isCrossBuy)}, types, null, patchState, true, 25296)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(storageType), new Boolean(isCrossBuy)}, types, null, patchState, true, 25296);
            }
        }
        ThunderUtil.canTrace(25296);
        // Passes an empty finish time to buildTipText.
        return buildTipText(storageType, isCrossBuy, "");
    }

    /**
     * Checks in this order: a finish time whose parsed offset is above zero, then storage type 4
     * split by isCrossBuy, then the generic tip_takeaway key. Example: storageType 4, isCrossBuy
     * false and an offset of 0 give tip_takeaway_single_localrole.
     */
    public static String buildTipText(int storageType, boolean isCrossBuy, String randomDrawFinishTime) {
        if (patchState != null) {
            Class[] types = {int.class, boolean.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(storageType), new Boolean(isCrossBuy), randomDrawFinishTime}, types, null, patchState, true, 25297)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(storageType), new Boolean(isCrossBuy), randomDrawFinishTime}, types, null, patchState, true, 25297);
            }
        }
        ThunderUtil.canTrace(25297);
        String text = null;
        try {
            JsonWrapper jsonWrapper = ProductFactory.getDefaultFactory().getProductConfig();
            if (AttrsParser.parseTimeOffset(randomDrawFinishTime) > 0) {
                text = jsonWrapper.optString2("tip_takeaway_wait_draw_hit");
            } else if (storageType == 4) {
                text = isCrossBuy
                        ? jsonWrapper.optString2("tip_takeaway_single_crossrole")
                        : jsonWrapper.optString2("tip_takeaway_single_localrole");
            } else {
                text = jsonWrapper.optString2("tip_takeaway");
            }
        } catch (Exception e) {
            // Any exception, whether from parsing the time or reading the config, is printed and
            // null is returned.
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns null for a null order or an order without equip.
     */
    public static String getOrderTip(Order order) {
        if (patchState != null) {
            Class[] types = {Order.class};
            if (ThunderUtil.canDrop(new Object[]{order}, types, null, patchState, true, 25295)) {
                return (String) ThunderUtil.drop(new Object[]{order}, types, null, patchState, true, 25295);
            }
        }
        ThunderUtil.canTrace(25295);
        if (null != order && null != order.equip) {
            return buildTipText(order.equip.storage_type, order.is_cross_buy_order, order.random_draw_finish_time);
        }
        return null;
    }

    public static String getCombinedTip(List<Order> orders) {
        if (patchState != null) {
            Class[] types = {List.class};
            if (ThunderUtil.canDrop(new Object[]{orders}, types, null, patchState, true, 25294)) {
                return (String) ThunderUtil.drop(new Object[]{orders}, types, null, patchState, true, 25294);
            }
        }
        ThunderUtil.canTrace(25294);
        // Null or empty input returns null. A single order goes through getOrderTip, including its
        // null checks.
        if (orders == null || orders.size() == 0) {
            return null;
        }
        JsonWrapper jsonWrapper = ProductFactory.getDefaultFactory().getProductConfig();

        int size = orders.size();
        if (size == 1) {
            return getOrderTip(orders.get(0));
        } else {
            // Unlike the single-order path, the random draw here comes from is_random_draw_period,
            // not from the finish time. Orders whose storage_type is not 4 set no role flag.
            boolean hasCrossRole = false;
            boolean hasLocalRole = false;
            boolean hasRandomDraw = false;
            for (int i = 0; i < size; i++) {
                Order order = orders.get(i);
                if (order.is_random_draw_period) {
                    hasRandomDraw = true;
                }
                if (order.equip.storage_type == 4) {
                    if (order.is_cross_buy_order) {
                        hasCrossRole = true;
                    } else {
                        hasLocalRole = true;
                    }
                }
            }
            // any order still in a random draw period takes precedence
            if (hasCrossRole || hasLocalRole || hasRandomDraw) {
                // Only local-role orders give combine_localrole, only cross-role orders give
                // combine_crossrole, and both give combine_localandcrossrole. Example: one cross
                // order and one local order with no draw period yield
                // tip_takeaway_combine_localandcrossrole.
                if (!hasCrossRole && !hasRandomDraw) {
                    return jsonWrapper.optString2("tip_takeaway_combine_localrole");
                } else if (!hasLocalRole && !hasRandomDraw) {
                    return jsonWrapper.optString2("tip_takeaway_combine_crossrole");
                } else if (hasLocalRole && hasCrossRole && !hasRandomDraw) {
                    return jsonWrapper.optString2("tip_takeaway_combine_localandcrossrole");
                } else {
                    return jsonWrapper.optString2("tip_takeaway_wait_draw_hit");
                }
            }
            // Reached when no order has storage type 4 and none is in a draw period.
            return jsonWrapper.optString2("tip_takeaway");
        }
    }

    /**
     * Always clears the combined flag; setTextWithFlag is the way to mark the text as combined.
     */
    public void setText(String text) {
        if (patchState != null) {
            Class[] types = {String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, types, this, patchState, false, 25293)) {
                ThunderUtil.dropVoid(new Object[]{text}, types, this, patchState, false, 25293);
                return;
            }
        }
        ThunderUtil.canTrace(25293);
        setTextWithFlag(text, false);
    }

    /**
     * Stores both values directly, without the patchState guard that setText has.
     */
    public void setTextWithFlag(String text, boolean combined) {
        this.text = text;
        this.combined = combined;
    }

    public String getText() {
        return text;
    }

    public boolean isCombined() {
        return combined;
    }

    // hotfix patch hook
    public static Thunder patchState;
}
