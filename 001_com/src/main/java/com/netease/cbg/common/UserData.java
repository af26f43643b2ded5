/*
 * Keeps the logged-in user's summary: wallet figures, message and stored-item counts, bargain
 * counts, appointed-to-me ids, agent ids and the soonest-expiring order. All of it is shared
 * through one lazily created singleton. `checkUpdate` or `requestUpdate` leads to a debounced
 * `fetchUserData`, whose success handler stores the raw JSON and calls `load`. `load` parses the
 * fields, sets `dataValid` and calls `notifyChanged`, which informs listeners and then lets
 * `scheduleExpireNotify` queue an order-expiry notification on `expireHandler`. Unseen appointed
 * ids are counted against a set persisted per login account. `reset` swaps in a fresh instance
 * that keeps the same listener list.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Order;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.CbgGameCenterUpdateChecker;
import com.netease.cbgbase.sp.model.SettingStringSet;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.Singleton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    public static Thunder thunder;

    /**
     * Set true only at the end of a successful `load`. `checkUpdate` fetches only while it is
     * false, and `requestUpdate` clears it before fetching.
     */
    private boolean dataValid = false;

    /**
     * `init` builds the single `UserData`. `reset` releases it so the next `get` creates a new
     * one.
     */
    private static Singleton<UserData> instance = new Singleton<UserData>() {
        public static Thunder thunder;

        @Override
        protected UserData init() {
            if (thunder != null) {
                Object[] objArr = new Object[0];
                if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1729)) {
                    return (UserData) ThunderUtil.drop(objArr, null, this, thunder, false, 1729);
                }
            }
            return new UserData();
        }
    };

    /**
     * Seconds until the soonest order expires, or 0 when the response lacks the key.
     * `scheduleExpireNotify` uses it to time the reminder.
     */
    private int minOrderRemainSeconds;
    private Order minExpireOrder;
    private int newMsgCount;
    private int storeEquipCount;
    public boolean mHasCollectPriceDown;
    public int buyerUnseenBargainCount;
    public int sellerUnrepliedBargainCount;
    /**
     * Token of the most recent `requestUpdate`. A delayed fetch runs only if the token still
     * matches, so newer requests cancel older ones.
     */
    public static String sRandomUpdateKey;
    /**
     * Starts as an empty object and `load` replaces null with an empty object. The wallet getters
     * therefore return false or 0 instead of failing before any data arrives.
     */
    private JSONObject walletData = new JSONObject();
    public JSONArray agentIdList;
    private List<OnUserDataUpdateListener> listeners;
    private Context context;
    /**
     * Ids from the latest server list. `appointedSetting` holds the ids the user has already seen.
     */
    private HashSet<String> appointedToMeIds;
    private SettingStringSet appointedSetting;
    /**
     * Raw response of the last successful fetch. Null until one completes.
     */
    private JSONObject jsonUserData;

    public JSONObject getJsonUserData() {
        return jsonUserData;
    }

    public static UserData get() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, null, thunder, true, 1735)) {
                return (UserData) ThunderUtil.drop(objArr, null, null, thunder, true, 1735);
            }
        }
        return instance.get();
    }

    /**
     * Binds `appointedSetting` to whichever account is logged in when the instance is built.
     */
    private UserData() {
        appointedToMeIds = new HashSet<>();
        listeners = new ArrayList<>();
        context = CbgApp.getContext();
        resetAppointedSetting();
    }

    public void resetAppointedSetting() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1736)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1736);
            return;
        }
        // The key contains the login URS, so each account keeps its own seen set. `load` calls
        // this again so an account switch picks up the new key.
        appointedSetting = new SettingStringSet("last_appointed_list_" + LoginInformation.getLoginUrs(),
                LoginInformation.getInstance().getAccountSetting());
    }

    public void load(JSONObject jsonObject) {
        if (thunder != null) {
            Object[] objArr = new Object[]{jsonObject};
            Class[] clsArr = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1737)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1737);
                return;
            }
        }
        // Any exception, including a `JSONException` from `getJSONObject` or one thrown by
        // `updateAppointedData`, is logged and traced. Fields assigned before the failure keep
        // their new values, `dataValid` is not set and listeners are not notified.
        try {
            resetAppointedSetting();
            // The `opt*` calls yield false or 0 when a key is absent, so a partial response zeroes
            // the missing counters.
            mHasCollectPriceDown = jsonObject.optBoolean("has_collect_price_down_equip");
            storeEquipCount = jsonObject.optInt("store_equip_cnt");
            walletData = jsonObject.optJSONObject("wallet_data");
            if (walletData == null) {
                walletData = new JSONObject();
            }
            minOrderRemainSeconds = jsonObject.optInt("min_order_remain_seconds");
            // `isNull` is true both for a missing key and for a JSON null. Either way the previous
            // order is cleared.
            if (!jsonObject.isNull("min_expire_order")) {
                minExpireOrder = Order.parse(jsonObject.getJSONObject("min_expire_order"));
            } else {
                minExpireOrder = null;
            }
            newMsgCount = jsonObject.optInt("new_msg_cnt");
            // Null when the key is absent. `hasNewAgentId` checks for that.
            agentIdList = jsonObject.optJSONArray("agent_id_list");
            buyerUnseenBargainCount = jsonObject.optInt("buyer_unseen_bargain_count");
            sellerUnrepliedBargainCount = jsonObject.optInt("seller_unreplied_bargain_count");
            // Runs before `dataValid` and `notifyChanged` so listeners already see the new ids
            // when they are called.
            updateAppointedData(jsonObject);
            dataValid = true;
            notifyChanged();
        } catch (Exception e) {
            e.printStackTrace();
            TrackerHelper.get().traceException(e);
        }
    }

    public void updateAppointedData(JSONObject jsonObject) throws JSONException {
        if (thunder != null) {
            Object[] objArr = new Object[]{jsonObject};
            Class[] clsArr = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1738)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1738);
                return;
            }
        }
        // Cleared first, so a response without the list leaves an empty set rather than stale ids.
        appointedToMeIds.clear();
        JSONArray optJSONArray = jsonObject.optJSONArray("appointed_to_me_list");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                appointedToMeIds.add(optJSONArray.getString(i));
            }
        }
    }

    /**
     * Marks every current id as seen, which makes `getAppointedNewCount` return 0 until the server
     * sends an id not in the stored set.
     */
    public void resetAppointedCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1739)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1739);
            return;
        }
        // Stores a copy, so the next `clear` of `appointedToMeIds` cannot change what was saved.
        appointedSetting.setValue(new HashSet<>(appointedToMeIds));
        notifyChanged();
    }

    /**
     * Counts current ids that are missing from the stored seen set, and counts all of them when
     * nothing is stored. Example: current {a, b, c} with seen {a} gives 2.
     */
    public int getAppointedNewCount() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1740)) {
                return ((Integer) ThunderUtil.drop(objArr, null, this, thunder, false, 1740)).intValue();
            }
        }
        int i = 0;
        Set<String> value = appointedSetting.value();
        for (String str : appointedToMeIds) {
            if (value == null || !value.contains(str)) {
                i++;
            }
        }
        return i;
    }

    /**
     * Does nothing without a current product or without data for that product. Once a `load` has
     * succeeded, repeated calls do nothing until something clears `dataValid`.
     */
    public void checkUpdate(Activity activity) {
        if (thunder != null) {
            Object[] objArr = new Object[]{activity};
            Class[] clsArr = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1741)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1741);
                return;
            }
        }
        if (ProductFactory.getCurrent() == null) {
            return;
        }
        if (!CbgAppUtil.checkHasProductData(ProductFactory.getCurrent().getIdentifier())) {
            return;
        }
        if (!dataValid) {
            requestUpdate(activity);
        }
    }

    public boolean isWalletLock() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1742)) {
                return ((Boolean) ThunderUtil.drop(objArr, null, this, thunder, false, 1742)).booleanValue();
            }
        }
        // Missing keys yield false here and 0 in the balance getters below.
        return walletData.optBoolean("is_locked");
    }

    public long getWalletBalance() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1743)) {
                return ((Long) ThunderUtil.drop(objArr, null, this, thunder, false, 1743)).longValue();
            }
        }
        return walletData.optLong("balance");
    }

    public long getWalletFreeBalance() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1744)) {
                return ((Long) ThunderUtil.drop(objArr, null, this, thunder, false, 1744)).longValue();
            }
        }
        return walletData.optLong("free_balance");
    }

    public long getWalletCheckingBalance() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1745)) {
                return ((Long) ThunderUtil.drop(objArr, null, this, thunder, false, 1745)).longValue();
            }
        }
        return walletData.optLong("checking_balance");
    }

    /**
     * Debounces refreshes. Each call stores a new random token and posts a check 100 ms later that
     * fetches only if the token is unchanged. Three calls within 100 ms therefore produce one
     * fetch, for the last call. A null activity leaves both the token and `dataValid` untouched.
     */
    public void requestUpdate(Activity activity) {
        if (thunder != null) {
            Object[] objArr = new Object[]{activity};
            Class[] clsArr = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1746)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1746);
                return;
            }
        }
        if (activity != null) {
            // Invalidated before the fetch, so `checkUpdate` keeps retrying if this request never
            // loads.
            setDataInvalid();
            String uuid = UUID.randomUUID().toString();
            sRandomUpdateKey = uuid;
            HandlerUtil.getUIHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                public void run() {
                    if (thunder != null) {
                        Object[] objArr = new Object[0];
                        if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1730)) {
                            ThunderUtil.dropVoid(objArr, null, this, thunder, false, 1730);
                            return;
                        }
                    }
                    if (TextUtils.equals(sRandomUpdateKey, uuid)) {
                        fetchUserData(activity);
                    }
                }
            }, 100);
        }
    }

    private void fetchUserData(Activity activity) {
        if (thunder != null) {
            Object[] objArr = new Object[]{activity};
            Class[] clsArr = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1747)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1747);
                return;
            }
        }
        // Without a login nothing is requested and `dataValid` stays false.
        if (LoginInformation.checkIsLogin()) {
            ProductFactory.getCurrent().Http.get("user_info.py?act=get_user_data", null, new CbgAsyncHttpResponseHandler(activity) {
                public static Thunder thunder;

                public void onSuccess(JSONObject jsonObject) {
                    if (thunder != null) {
                        Object[] objArr = new Object[]{jsonObject};
                        Class[] clsArr = new Class[]{JSONObject.class};
                        if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1731)) {
                            ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1731);
                            return;
                        }
                    }
                    // The raw object is kept even if `load` later fails partway through.
                    jsonUserData = jsonObject;
                    load(jsonObject);
                }

                public void onError(ErrorInfo errorInfo) {
                    if (thunder != null) {
                        Object[] objArr = new Object[]{errorInfo};
                        Class[] clsArr = new Class[]{ErrorInfo.class};
                        if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1732)) {
                            ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1732);
                            return;
                        }
                    }
                    // Only a session timeout is passed to the base handler. Other errors are
                    // dropped, `dataValid` stays false, and the next `checkUpdate` tries again.
                    if (errorInfo.isSessionTimeout()) {
                        super.onError(errorInfo);
                    }
                }
            });
        }
    }

    public void setDataInvalid() {
        dataValid = false;
    }

    public void addUserDataUpdateListener(OnUserDataUpdateListener listener) {
        if (thunder != null) {
            Object[] objArr = new Object[]{listener};
            Class[] clsArr = new Class[]{OnUserDataUpdateListener.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1748)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1748);
                return;
            }
        }
        // Adding, removing and notifying all lock on the same list, so they do not interleave
        // across threads.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void notifyChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1749)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1749);
            return;
        }
        synchronized (listeners) {
            // Listeners run on the caller's thread while the lock is held.
            for (OnUserDataUpdateListener listener : listeners) {
                listener.onUserDataUpdate(this);
            }
        }
        // The reminder is rescheduled on every notification, including the one from
        // `resetAppointedCount`.
        scheduleExpireNotify();
    }

    public void removeUserDataUpdateListener(OnUserDataUpdateListener listener) {
        if (thunder != null) {
            Object[] objArr = new Object[]{listener};
            Class[] clsArr = new Class[]{OnUserDataUpdateListener.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1750)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1750);
                return;
            }
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface OnUserDataUpdateListener {
        void onUserDataUpdate(UserData userData);
    }

    /**
     * Runs on the main looper. `what` 1 shows the expiry notification for the `Order` in `obj` and
     * records the time. `what` 2 broadcasts `ACTION_UPDATE_USER_DATA`, and no code here sends it.
     */
    private Handler expireHandler = new Handler(Looper.getMainLooper()) {
        public static Thunder thunder;

        public void handleMessage(Message msg) {
            if (thunder != null) {
                Object[] objArr = new Object[]{msg};
                Class[] clsArr = new Class[]{Message.class};
                if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1733)) {
                    ThunderUtil.dropVoid(objArr, clsArr, this, thunder, false, 1733);
                    return;
                }
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    lastExpireNotifyTime = System.currentTimeMillis();
                    Order order = (Order) msg.obj;
                    CbgAppNotificationUtil.showOrderExpire(context, order);
                    break;
                case 2:
                    BroadcastUtil.sendBroadcast(context, new Intent(CbgIntent.ACTION_UPDATE_USER_DATA));
                    break;
            }
        }
    };
    /**
     * Static, so it survives `reset`. At -1 the elapsed interval is huge, so the first reminder is
     * never held back.
     */
    private static long lastExpireNotifyTime = -1;

    private void scheduleExpireNotify() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1751)) {
                ThunderUtil.dropVoid(objArr, null, this, thunder, false, 1751);
                return;
            }
        }
        // Cancels any pending reminder first, so at most one is queued, based on the latest data.
        expireHandler.removeMessages(1);
        Order expireOrder = getMinExpireOrder();
        if (expireOrder != null && getMinOrderRemainSeconds() > 0) {
            // The reminder fires 300 s, that is five minutes, before expiry, and only when more
            // than 300 s remain.
            int remainTime = getMinOrderRemainSeconds() - 300;
            long interval = System.currentTimeMillis() - lastExpireNotifyTime;
            // The reminder is skipped only if the last one came less than 10 minutes ago and this
            // one would land before that 10-minute window ends. Example: 2 minutes since the last
            // reminder gives a window of 480000 ms. With 1200 s remaining the delay is 900000 ms
            // and it is scheduled. With 400 s remaining the delay is 100000 ms and it is skipped.
            if (getMinOrderRemainSeconds() > 300 && (interval > 600000L ||
                    remainTime * 1000 > 600000L - interval)) {
                expireHandler.sendMessageDelayed(expireHandler.obtainMessage(1, expireOrder), remainTime * 1000);
            }
        }
    }

    /**
     * True only when the server list is non-empty, the current product supports registration, and
     * some id is absent from the list stored in product settings.
     */
    public boolean hasNewAgentId() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1753)) {
                return ((Boolean) ThunderUtil.drop(objArr, null, this, thunder, false, 1753)).booleanValue();
            }
        }
        if (agentIdList != null && ProductFactory.getCurrent().Config.supportRegister.isTrue()
                && agentIdList.length() > 0) {
            String oldList = ProductFactory.getCurrent().mProductSetting.mString_AgentIdList.value();
            return hasUnknownAgentId(agentIdList, oldList);
        }
        return false;
    }

    /**
     * Treats a missing stored list or an empty stored array as all-new and returns true. Malformed
     * stored JSON is caught and yields false. Example: stored ["a","b"] and current ["b","c"]
     * returns true because of "c".
     */
    private boolean hasUnknownAgentId(JSONArray jsonArray, String lastList) {
        if (thunder != null) {
            Object[] objArr = new Object[]{jsonArray, lastList};
            Class[] clsArr = new Class[]{JSONArray.class, String.class};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1754)) {
                return ((Boolean) ThunderUtil.drop(objArr, clsArr, this, thunder, false, 1754)).booleanValue();
            }
        }
        try {
            if (TextUtils.isEmpty(lastList)) {
                return true;
            }
            JSONArray jar = new JSONArray(lastList);
            if (jar.length() == 0) {
                return true;
            }
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < jar.length(); i++) {
                list.add(jar.optString(i));
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!list.contains(jsonArray.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getMinOrderRemainSeconds() {
        return minOrderRemainSeconds;
    }

    public Order getMinExpireOrder() {
        return minExpireOrder;
    }

    public void setStoreEquipCount(int storeEquipCount) {
        this.storeEquipCount = storeEquipCount;
    }

    public int getStoreEquipCount() {
        return storeEquipCount;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public boolean isWalletPaySupport(int payType) {
        if (thunder != null) {
            Object[] objArr = new Object[]{new Integer(payType)};
            Class[] clsArr = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 1755)) {
                return ((Boolean) ThunderUtil.drop(objArr, clsArr, this, thunder, false, 1755)).booleanValue();
            }
        }
        // `payType` 0 needs a positive total balance, `payType` 1 needs a positive free balance,
        // and any other type returns false.
        return getWalletBalance() > 0 && payType == 0
                || payType == 1 && getWalletFreeBalance() > 0;
    }

    public boolean hasNewMessage() {
        if (thunder != null) {
            Object[] objArr = new Object[0];
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1756)) {
                return ((Boolean) ThunderUtil.drop(objArr, null, this, thunder, false, 1756)).booleanValue();
            }
        }
        // Combines unseen appointed ids, stored items, new messages and the game-center update
        // flag. Any one of them being positive or set counts.
        return getAppointedNewCount() > 0 || storeEquipCount > 0 || newMsgCount > 0 || CbgGameCenterUpdateChecker.mHasUpdate;
    }

    public void reset() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1757)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1757);
            return;
        }
        // Cancels this instance's pending reminder before it is discarded, since the new instance
        // has its own handler.
        expireHandler.removeMessages(1);
        instance.release();
        // The new instance takes over the same list object, so registered listeners carry over
        // without re-adding. Its constructor binds the appointed set to the account logged in at
        // that moment.
        instance.get().listeners = listeners;
        HandlerUtil.getUIHandler().postDelayed(new Runnable() {
            public static Thunder thunder;

            public void run() {
                if (thunder != null) {
                    Object[] objArr = new Object[0];
                    if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 1734)) {
                        ThunderUtil.dropVoid(objArr, null, this, thunder, false, 1734);
                        return;
                    }
                }
                // After 2 s listeners are told about the fresh instance, whose fields are still
                // empty defaults until a new `load`.
                instance.get().notifyChanged();
            }
        }, 2000);
    }
}
