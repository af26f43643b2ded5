/*
 * Keeps an app-wide set of keys for the orders in the logged-in user's shop cart, and tells
 * registered listeners when that set is reloaded or should be fetched again. getInstance builds
 * the single instance lazily with the application context. Its constructor subscribes to two local
 * broadcasts that clear the loaded flag. loadShopCart fetches the cart unless data is already
 * loaded, and its success callback passes the parsed orders to updateOrders, which rebuilds the
 * keys, marks them loaded and calls notifyOrdersLoaded. Listener callbacks are posted to the main
 * thread, and the key set and the listener list are each guarded by synchronizing on themselves.
 */
package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.thunder.ThunderInitializer;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbgbase.utils.LazyValue;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class OrderCache {

    /**
     * The instance is created on the first get(), so the broadcast registration in the constructor
     * happens then, not when the class loads.
     */
    private static LazyValue<OrderCache> instanceHolder = new LazyValue<OrderCache>() {
        public static Thunder thunder;

        @Override
        protected OrderCache init() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25485)) {
                    return (OrderCache) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25485);
                }
            }
            ThunderUtil.canTrace(25485);
            return new OrderCache(ThunderInitializer.getAppContext());
        }
    };

    public static OrderCache getInstance() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, null, thunder, true, 25329)) {
                return (OrderCache) ThunderUtil.drop(new Object[]{}, null, null, thunder, true, 25329);
            }
        }
        ThunderUtil.canTrace(25329);
        return instanceHolder.get();
    }

    /**
     * Holds the application context, so keeping it for the singleton's lifetime does not tie it to
     * any one activity.
     */
    private Context context;
    /**
     * Set to true once a non-null list reaches updateOrders. It is cleared by the broadcasts below
     * and by notifyOrdersRefresh, which lets the next loadShopCart fetch again.
     */
    private boolean dataLoaded = false;
    /**
     * Holds one key per cart order, in the form built by getOrderKey. Repeated orders collapse
     * into one entry because this is a set.
     */
    private final Set<String> orderKeys = new HashSet<>();
    private final List<OrderCacheListener> listeners = new ArrayList<>();

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the flag is reset; the stored keys and the listeners stay until the next
            // updateOrders.
            dataLoaded = false;
        }
    };

    private OrderCache(Context context) {
        this.context = context;
        LocalBroadcastUtil.registerReceivers(context, reloadReceiver,
                ActionBroadcasts.deprecatedOrderInvalid, ActionBroadcasts.loginStatusInvalidAction);
    }

    private String getOrderKey(Order order) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Order.class};
            if (ThunderUtil.canDrop(new Object[]{order}, argTypes, this, thunder, false, 25332)) {
                return (String) ThunderUtil.drop(new Object[]{order}, argTypes, this, thunder, false, 25332);
            }
        }
        ThunderUtil.canTrace(25332);
        // For example, serverid 12 and game_ordersn "ABC" give "12_ABC", so the same order number
        // on two servers stays distinct. order.equip must be non-null.
        return String.format("%s_%s", order.equip.serverid, order.equip.game_ordersn);
    }

    public void addListener(OrderCacheListener listener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{OrderCacheListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, argTypes, this, thunder, false, 25334)) {
                ThunderUtil.dropVoid(new Object[]{listener}, argTypes, this, thunder, false, 25334);
                return;
            }
        }
        ThunderUtil.canTrace(25334);
        synchronized (listeners) {
            // The contains check stops a listener from being registered twice, so each
            // notification reaches it once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 若已经有数据的话则不再刷新。等别的地方手动刷新
     */
    public void loadShopCart(ProductContext productContext, final Activity activity, boolean force) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductContext.class, Activity.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{productContext, activity, force}, argTypes, this, thunder, false, 25338)) {
                ThunderUtil.dropVoid(new Object[]{productContext, activity, force}, argTypes, this, thunder, false, 25338);
                return;
            }
        }
        ThunderUtil.canTrace(25338);
        // When force is true, a fetch always happens. Otherwise a fetch happens only when nothing
        // is loaded yet and LoginInformation reports a logged-in role.
        boolean dontFetch = !force && (dataLoaded || !LoginInformation.getInstance().hasLoggedInRole());
        if (dontFetch) {
            return;
        }

        // Requests the shop-cart endpoint with no parameters through the product's network client.
        // The callback overrides only onSuccess.
        productContext.getNetworkClient().request("app-api/user_info.py?act=shopcart", null,
                new BaseHttpCallback(activity, false) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] args = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, args, this, thunder, false, 25708)) {
                                ThunderUtil.dropVoid(new Object[]{result}, args, this, thunder, false, 25708);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25708);
                        List<Order> orders;
                        try {
                            // A missing "orders" array or a parse error lands in the catch below.
                            // updateOrders is then not called, and the old keys and flag remain.
                            orders = Order.parseList(result.getJSONArray("orders"));
                            updateOrders(orders);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void notifyOrdersLoaded() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25336)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25336);
                return;
            }
        }
        ThunderUtil.canTrace(25336);
        synchronized (listeners) {
            // Each listener gets its own Runnable on the main handler. The listener is captured
            // when the Runnable is posted, so a listener removed afterwards may still receive this
            // call.
            for (final OrderCacheListener listener : listeners) {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25451)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25451);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25451);
                        listener.onOrdersLoaded();
                    }
                });
            }
        }
    }

    public void notifyOrdersRefresh() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25337)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25337);
                return;
            }
        }
        ThunderUtil.canTrace(25337);
        // The flag is cleared before the callbacks are posted. A listener that calls loadShopCart
        // from onOrdersRefresh therefore fetches again without force, provided a role is logged
        // in.
        dataLoaded = false;
        synchronized (listeners) {
            for (final OrderCacheListener listener : listeners) {
                ThreadUtils.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25574)) {
                                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25574);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(25574);
                        listener.onOrdersRefresh();
                    }
                });
            }
        }
    }

    public void removeListener(OrderCacheListener listener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{OrderCacheListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, argTypes, this, thunder, false, 25335)) {
                ThunderUtil.dropVoid(new Object[]{listener}, argTypes, this, thunder, false, 25335);
                return;
            }
        }
        ThunderUtil.canTrace(25335);
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void updateOrders(List<Order> orders) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{orders}, argTypes, this, thunder, false, 25330)) {
                ThunderUtil.dropVoid(new Object[]{orders}, argTypes, this, thunder, false, 25330);
                return;
            }
        }
        ThunderUtil.canTrace(25330);
        synchronized (orderKeys) {
            // The old keys are cleared before the null check. A null list empties the set and
            // returns without setting dataLoaded or notifying anyone. An empty list still marks
            // the data loaded and notifies listeners.
            orderKeys.clear();
            if (orders == null) {
                return;
            }
            for (Order order : orders) {
                orderKeys.add(getOrderKey(order));
            }
        }
        // Set outside the lock after the keys are rebuilt. Listeners are then notified through
        // posts to the main thread.
        dataLoaded = true;
        notifyOrdersLoaded();
    }

    /**
     * The notify methods call both callbacks on the main thread.
     */
    public interface OrderCacheListener {
        void onOrdersLoaded();

        void onOrdersRefresh();
    }

    public static Thunder thunder;
}
