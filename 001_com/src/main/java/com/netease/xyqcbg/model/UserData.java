/*
 * Keeps one process-wide record of the logged-in user's account data: order counts, messages,
 * subscription limits, wallet state and extra config. requestUpdate fetches the data over HTTP,
 * reloadData copies the response into fields, and two listener lists hear about each change and
 * each finished load. A main-thread Handler schedules follow-up fetches while an order countdown
 * is running, so successful loads can chain into further ones. Subscription counts arrive
 * separately through a SubscribeCountManager callback that updates the shared maps and may post
 * one system notification.
 */
package com.netease.xyqcbg.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.cbg.common.BaseUserData;
import account.login.SubscribeCountManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.cbgbase.common.JsonConfig;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.TimeInterval;
import com.netease.cbgbase.utils.JsonUtils;
import com.netease.cbgbase.utils.Singleton;
import com.netease.cbg.CbgApp;
import com.netease.xyqcbg.common.AppComponent;
import com.netease.xyqcbg.common.NewTipChecker;
import com.netease.xyqcbg.common.NotificationHelper;
import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.common.UserDataChangeHelper;
import com.netease.xyqcbg.common.UserDataSyncHelper;
import com.netease.cbg.common.LoginInformation;
import com.netease.xyqcbg.config.model.SubscribeTypeConfig;
import com.netease.xyqcbg.http.HttpCallback;
import com.netease.xyqcbg.http.HttpError;
import com.netease.xyqcbg.http.HttpRequest;
import com.netease.xyqcbg.prefs.GlobalPrefs;
import com.netease.xyqcbg.prefs.UserPrefs;
import com.netease.xyqcbg.stat.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters return whatever the last reloadData or subscribe-count callback stored. Before any load,
 * numbers read 0, booleans false (isServerOpenWallet reads true) and the school id null.
 */
public class UserData extends BaseUserData {
    /**
     * Same value as the what code that loadDelay posts and handleMessage checks.
     */
    private static final int MSG_LOAD = 1;
    /**
     * When thunder is non-null and ThunderUtil.canDrop accepts a call, the guarded method returns
     * ThunderUtil.drop's result, or calls dropVoid, instead of running its own body. While thunder
     * is null, every method runs its own body. The anonymous classes below each declare a separate
     * static thunder that guards only their own methods.
     */
    public static Thunder thunder;
    /**
     * Lazily holds the single instance that get() returns; clearData releases it.
     */
    private static Singleton<UserData> singleton = new Singleton<UserData>() {
        public static Thunder thunder;

        @Override
        protected UserData init() {
            // Default path builds the instance through the private constructor, which wires the
            // subscribe-count callback.
            return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7334))
                    ? new UserData()
                    : (UserData) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7334);
        }
    };
    private int appointedCount;
    private int collectNum;
    private int cross_buy_unpaid_order_num;
    private boolean hasBackOrProblemEquip;
    private boolean has_collect_price_down_equip;
    private boolean is_support_more_subscribe;
    /**
     * Taken from SystemClock.elapsedRealtime, so the order countdown is measured in time since
     * boot and not by the wall clock.
     */
    private long lastOrderRemainsUpdateTime;
    private int mAllSubscribeCount;
    /**
     * Wall-clock time of the last request that requestUpdate sent, used only for its 100 ms
     * duplicate check.
     */
    private long mLastUpdateTime;
    private int mLevel;
    private int mMaxSubscribeNumber;
    private int mRemainSubscribeNumber;
    private String mSchoolId;
    private int min_order_remain_seconds;
    private int newBargainNum;
    private int new_accept_bargain_msg_count;
    private int new_msg_num;
    private int store_equip_num;
    private int unpaid_order_num;
    @Deprecated
    private int unread_bargain_count;
    private HttpRequest updateRequest;
    /**
     * False until a reload succeeds. setDataOld and clearData set it back to false, so
     * checkDataValid fetches again.
     */
    private boolean isDataValid = false;
    private TimeInterval subscribeNotifyTimeInterval = new TimeInterval("subscribe_notify_show_time", 60.0f, true);
    /**
     * Runs on the main looper, so delayed refreshes call requestUpdate on the UI thread with the
     * activity currently on top of the stack.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static Thunder thunder;

        @Override
        public void handleMessage(Message msg) {
            if (thunder == null || !ThunderUtil.canDrop(new Object[]{msg}, new Class[]{Message.class}, this, thunder,
                    false, 7339)) {
                super.handleMessage(msg);
                // Only the message posted by loadDelay triggers a fetch. If no activity is on top,
                // requestUpdate receives null and returns without doing anything.
                if (msg.what == 1) {
                    UserData.this.requestUpdate(ActivityStack.getInstance().getTopActivity());
                    return;
                }
                return;
            }
            ThunderUtil.dropVoid(new Object[]{msg}, new Class[]{Message.class}, this, thunder, false, 7339);
        }
    };
    /**
     * Guarded by its own monitor on every add, remove and notify, so listeners may register from
     * other threads.
     */
    private final List<OnUserDataUpdateListener> userDataUpdateListeners = new ArrayList();
    public List<String> mListSubscribeTypes = new ArrayList();
    private final List<OnLoadDataListener> loadDataListeners = new ArrayList();
    /**
     * Maps a subscription key to its count of new items. It is refilled in place by
     * setSubscribeCountMap, so a map returned earlier by getSubscribeCountMap sees later updates.
     */
    private Map<String, Integer> mSubscribeCountMap = new HashMap();
    /**
     * Same keys as the count map, each mapped to the newest item JSON that supplies the
     * notification's type and id.
     */
    private Map<String, JSONObject> mSubscribeMap = new HashMap();
    /**
     * Built for the current product. Its callback is set in the constructor, and reloadData
     * schedules a refresh on it after each load.
     */
    private SubscribeCountManager mSubscribeCountHelper = new SubscribeCountManager(ProductFactory.getCurrent());
    /**
     * Starts true but is overwritten from the server flag on each reload, where a missing key
     * means false.
     */
    private boolean isServerOpenWallet = true;
    /**
     * Holds the whole last response, so callers can read keys this class does not parse itself.
     */
    private JsonConfig mExtraConfig = new JsonConfig(new JSONObject());
    private Context mContext = CbgApp.getContext();
    /**
     * Becomes true after the first completed reload. Unlike isDataValid, nothing shown sets it
     * back to false.
     */
    private boolean hasDataInited = false;

    /**
     * Every caller shares the instance held by singleton until clearData releases it.
     */
    public static UserData get() {
        return (thunder == null || !ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 7340))
                ? singleton.get()
                : (UserData) ThunderUtil.drop(new Object[0], null, null, thunder, true, 7340);
    }

    /**
     * Private, so instances come only from the singleton.
     */
    private UserData() {
        this.mSubscribeCountHelper.setCallback(
                new SubscribeCountManager.CountsCallback() {
            public static Thunder thunder;

            @Override
            public void onCountsLoaded(int newCount, Map<String, Integer> subFilterCountMap,
                    Map<String, JSONObject> subNewestItemMap, boolean shieldPush) {
                if (thunder == null
                        || !ThunderUtil.canDrop(new Object[]{
                                Integer.valueOf(newCount), subFilterCountMap, subNewestItemMap, Boolean.valueOf(shieldPush)},
                                new Class[]{Integer.TYPE, Map.class, Map.class, Boolean.TYPE}, this, thunder, false, 7335)) {
                    // The maps must be stored before showSubscribeNotification runs, because it
                    // reads them to choose what to announce. Listeners are told first, then the
                    // notification is considered.
                    UserData.this.setAllSubscribeCount(newCount);
                    UserData.this.setSubscribeCountMap(subFilterCountMap);
                    UserData.this.setSubscribeMap(subNewestItemMap);
                    UserData.this.notifyChanged();
                    UserData.this.showSubscribeNotification();
                    return;
                }
                ThunderUtil.dropVoid(
                        new Object[]{Integer.valueOf(newCount), subFilterCountMap, subNewestItemMap, Boolean.valueOf(shieldPush)},
                        new Class[]{Integer.TYPE, Map.class, Map.class, Boolean.TYPE}, this, thunder, false, 7335);
            }
        });
    }

    public int getStoreEquipNum() {
        return this.store_equip_num;
    }

    /**
     * Gated by subscribeNotifyTimeInterval, so at most one announcement passes per interval
     * window. The user sees the formatted message, which names the subscription type, and the
     * notification takes the item's id.
     */
    private void showSubscribeNotification() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7341)) {
            String str = "订阅";
            // Checked once before the loop. setNow restarts the window even if no entry then leads
            // to a notification.
            if (this.subscribeNotifyTimeInterval.checkOk()) {
                this.subscribeNotifyTimeInterval.setNow();
                // Only the first subscription with new items is announced
                for (Map.Entry<String, Integer> entry : this.mSubscribeCountMap.entrySet()) {
                    // Entries with a zero count, or with no newest item, are skipped and the loop
                    // keeps going. HashMap order decides which qualifying entry comes first.
                    if (entry.getValue().intValue() > 0) {
                        JSONObject item = this.mSubscribeMap.get(entry.getKey());
                        if (item != null) {
                            SubscribeTypeConfig.SubscribeType subType = AppComponent.getInstance()
                                    .getSubscribeTypeConfig().getSubscribeType(item.optString("subscription_type"));
                            if (subType != null) {
                                EventTracker.track(7);
                                String message = String.format("您%s的\"%s\"有新物品上架,去看一眼吧！",
                                        new Object[]{str, subType.name});
                                NotificationHelper.showNotification(this.mContext, message, item.optInt("id"));
                            }
                            // Returns once an entry has an item, even when the type lookup found
                            // nothing and no notification was shown.
                            return;
                        }
                    }
                }
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7341);
    }

    public int getNewMsgNum() {
        return this.new_msg_num;
    }

    @Deprecated
    public int getUnreadBargainCount() {
        return this.unread_bargain_count;
    }

    public int getCrossBuyUnPaidOrderNum() {
        return this.cross_buy_unpaid_order_num;
    }

    public int getUnpaidOrderNum() {
        return this.unpaid_order_num;
    }

    public boolean hasCollectPriceDownEquip() {
        return this.has_collect_price_down_equip;
    }

    /**
     * Counts down from the last server value. Example: min_order_remain_seconds 30 stored 12 s ago
     * gives 30000 - 12000 = 18000 ms. Stored 40 s ago, -10000 is clamped to 0.
     */
    @Override
    public int getMinOrderReminMilliseconds() {
        if (thunder == null
                || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7342)) {
            return (int) Math.max(0L, this.min_order_remain_seconds * 1000
                    - (SystemClock.elapsedRealtime() - this.lastOrderRemainsUpdateTime));
        }
        return ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7342)).intValue();
    }

    /**
     * Calls UserDataChangeHelper first, then each update listener, with this instance.
     */
    public void notifyChanged() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7343)) {
            UserDataChangeHelper.onUserDataChanged(CbgApp.getContext());
            // Iterating a copy while holding the reentrant lock lets a listener add or remove
            // itself from the same thread during the callback without breaking the loop.
            synchronized (this.userDataUpdateListeners) {
                for (OnUserDataUpdateListener item : new ArrayList<>(this.userDataUpdateListeners)) {
                    item.onUserDataUpdate(this);
                }
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7343);
    }

    /**
     * Called from the HTTP onFinish, and directly when the user is not logged in, so load
     * listeners hear the end of both successful and failed attempts.
     */
    public void notifyLoadFinish() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7344)) {
            synchronized (this.loadDataListeners) {
                for (OnLoadDataListener item : new ArrayList<>(this.loadDataListeners)) {
                    item.onLoadDataFinish();
                }
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7344);
    }

    /**
     * The list does not check for duplicates. A listener added twice is called twice, and one
     * remove takes out one copy.
     */
    public void addOnLoadDataListener(OnLoadDataListener listener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{listener}, new Class[]{OnLoadDataListener.class},
                this, thunder, false, 7345)) {
            synchronized (this.loadDataListeners) {
                this.loadDataListeners.add(listener);
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{listener}, new Class[]{OnLoadDataListener.class}, this, thunder, false,
                7345);
    }

    public void removeOnLoadDataListener(OnLoadDataListener listener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{listener}, new Class[]{OnLoadDataListener.class},
                this, thunder, false, 7346)) {
            synchronized (this.loadDataListeners) {
                this.loadDataListeners.remove(listener);
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{listener}, new Class[]{OnLoadDataListener.class}, this, thunder, false,
                7346);
    }

    public void addUserDataUpdateListener(OnUserDataUpdateListener listener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{listener},
                new Class[]{OnUserDataUpdateListener.class}, this, thunder, false, 7347)) {
            synchronized (this.userDataUpdateListeners) {
                this.userDataUpdateListeners.add(listener);
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{listener}, new Class[]{OnUserDataUpdateListener.class}, this, thunder,
                false, 7347);
    }

    public void removeUserDataUpdateListener(OnUserDataUpdateListener listener) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{listener},
                new Class[]{OnUserDataUpdateListener.class}, this, thunder, false, 7348)) {
            synchronized (this.userDataUpdateListeners) {
                this.userDataUpdateListeners.remove(listener);
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{listener}, new Class[]{OnUserDataUpdateListener.class}, this, thunder,
                false, 7348);
    }

    @Deprecated
    public long getWalletBalanceFree() {
        return (thunder == null
                || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7349))
                        ? getWalletFreeBalance()
                        : ((Long) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7349)).longValue();
    }

    @Deprecated
    public long getWalletChecking() {
        return (thunder == null
                || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7350))
                        ? getWalletCheckingBalance()
                        : ((Long) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7350)).longValue();
    }

    @Deprecated
    public boolean isLocked() {
        return (thunder == null
                || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7351)) ? isWalletLock()
                        : ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7351)).booleanValue();
    }

    /**
     * Example: 2 cross-buy unpaid orders plus 3 unpaid orders gives 5.
     */
    @Override
    public int getAllUnPaidNum() {
        return (thunder == null
                || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7352))
                        ? getCrossBuyUnPaidOrderNum() + getUnpaidOrderNum()
                        : ((Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7352)).intValue();
    }

    public int getNewAcceptBargainMsgCount() {
        return this.new_accept_bargain_msg_count;
    }

    public String getSchoolId() {
        return this.mSchoolId;
    }

    public int getUserLevel() {
        return this.mLevel;
    }

    public boolean isSubscribeVip() {
        return this.is_support_more_subscribe;
    }

    public JsonConfig getExtraConfig() {
        return this.mExtraConfig;
    }

    /**
     * Parses a full user-data response. The optInt and optBoolean reads fall back to 0 or false,
     * so missing keys reset those fields instead of keeping old values. Everything sits in one
     * try: if a line throws, earlier fields keep the new values, later ones keep the old, and
     * isDataValid may stay false. Either way, listeners and UserDataSyncHelper are told
     * afterwards.
     */
    public void reloadData(JSONObject data) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder,
                false, 7353)) {
            try {
                // Fields held by the base class, such as the wallet values used below, are filled
                // first.
                super.loadUserData(data);
                this.is_support_more_subscribe = data.optBoolean("is_support_more_subscribe");
                this.store_equip_num = data.optInt("store_equip_num");
                this.cross_buy_unpaid_order_num = data.optInt("cross_buy_unpaid_order_num");
                this.unpaid_order_num = data.optInt("unpaid_order_num");
                // Callers can set this field locally with setHasCollectPriceDownEquip, but each
                // reload overwrites it.
                this.has_collect_price_down_equip = data.optBoolean("has_collect_price_down_equip", false);
                this.new_msg_num = data.optInt("new_msg_num");
                this.mRemainSubscribeNumber = data.optInt("remain_subscribe_num");
                this.mMaxSubscribeNumber = data.optInt("max_subscribe_num");
                setMinOrderRemainSeconds(data.optInt("min_order_remain_seconds"));
                this.unread_bargain_count = data.optInt("unread_bargain_count");
                this.isServerOpenWallet = data.optBoolean("is_server_open_wallet", false);
                this.new_accept_bargain_msg_count = data.optInt("new_accept_bargain_msg_count");
                this.collectNum = data.optInt("collect_num");
                this.hasBackOrProblemEquip = data.optBoolean("has_back_or_problem_equip");
                this.appointedCount = data.optInt("appointed_count");
                this.newBargainNum = data.optInt("new_bargain_num");
                // Replaces the extra config with one built from this response, so lookups through
                // getExtraConfig reflect only the latest load.
                this.mExtraConfig = new JsonConfig(data);
                this.isDataValid = true;
                this.hasDataInited = true;
                // Example: max 10 and remain 8 means some subscriptions are in use, so the global
                // flag is set. The flag is never cleared here, so once set it stays true even if
                // later loads show max equal to remain.
                if (this.mMaxSubscribeNumber != this.mRemainSubscribeNumber) {
                    GlobalPrefs.getInstance().subscribeUsed.set(Boolean.valueOf(true));
                }
                // Each reload asks the count manager to refresh, so subscription counts follow the
                // user data.
                this.mSubscribeCountHelper.scheduleRefresh();
                this.mSchoolId = data.optString("school");
                this.mLevel = data.optInt("user_level");
                // The list is parsed from the string form of subscribe_types, and the new list
                // replaces the old one instead of being merged into it.
                this.mListSubscribeTypes = JsonUtils.parseList(data.optString("subscribe_types"), String[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so listeners always get a callback for a reload
            // attempt.
            notifyChanged();
            UserDataSyncHelper.getInstance().onUserDataReloaded();
        } else {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 7353);
        }
    }

    /**
     * Storing the seconds and the elapsed-time stamp together keeps getMinOrderReminMilliseconds
     * measuring from the moment the value arrived.
     */
    private void setMinOrderRemainSeconds(int minOrderRemainSeconds) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{Integer.valueOf(minOrderRemainSeconds)},
                new Class[]{Integer.TYPE}, this, thunder, false, 7354)) {
            this.min_order_remain_seconds = minOrderRemainSeconds;
            this.lastOrderRemainsUpdateTime = SystemClock.elapsedRealtime();
            return;
        }
        ThunderUtil.dropVoid(new Object[]{Integer.valueOf(minOrderRemainSeconds)}, new Class[]{Integer.TYPE}, this,
                thunder, false, 7354);
    }

    public boolean isDataValid() {
        return this.isDataValid;
    }

    /**
     * A partial update: only min_order_remain_seconds is applied, and only when the key is
     * present. Otherwise the running countdown is left as is. Change listeners on the instance
     * returned by get() are notified in both cases.
     */
    public void updateUserData(JSONObject info) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{info}, new Class[]{JSONObject.class}, this, thunder,
                false, 7355)) {
            if (info.has("min_order_remain_seconds")) {
                setMinOrderRemainSeconds(info.optInt("min_order_remain_seconds", 0));
            }
            get().notifyChanged();
            return;
        }
        ThunderUtil.dropVoid(new Object[]{info}, new Class[]{JSONObject.class}, this, thunder, false, 7355);
    }

    public boolean isServerOpenWallet() {
        return this.isServerOpenWallet;
    }

    /**
     * Fetches only when the data has been marked old or was never loaded. Otherwise it does
     * nothing, and load listeners are not notified.
     */
    public void checkDataValid(Activity activity) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{activity}, new Class[]{Activity.class}, this,
                thunder, false, 7356)) {
            if (!this.isDataValid) {
                requestUpdate(activity);
                return;
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{activity}, new Class[]{Activity.class}, this, thunder, false, 7356);
    }

    /**
     * Keeps polling while an order countdown runs. Example: 18000 ms left schedules the next fetch
     * in 18000 ms, and 500 ms left is raised to 1000 ms. At 0, no follow-up is scheduled.
     */
    private void checkLoadDelay() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7357)) {
            if (getMinOrderReminMilliseconds() > 0) {
                loadDelay(Math.max(getMinOrderReminMilliseconds(), 1000));
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7357);
    }

    /**
     * Removing the pending message first keeps at most one delayed refresh queued, so a new call
     * replaces the old delay.
     */
    public void loadDelay(long milliseconds) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{Long.valueOf(milliseconds)}, new Class[]{Long.TYPE},
                this, thunder, false, 7358)) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, milliseconds);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{Long.valueOf(milliseconds)}, new Class[]{Long.TYPE}, this, thunder, false,
                7358);
    }

    /**
     * Does not fetch; the next checkDataValid does.
     */
    public void setDataOld() {
        this.isDataValid = false;
    }

    /**
     * The flag is passed straight to the count manager; it does not touch isDataValid.
     */
    public void requestUpdateSubscribeCount(boolean setDataOld) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{Boolean.valueOf(setDataOld)},
                new Class[]{Boolean.TYPE}, this, thunder, false, 7359)) {
            this.mSubscribeCountHelper.refresh(setDataOld);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{Boolean.valueOf(setDataOld)}, new Class[]{Boolean.TYPE}, this, thunder,
                false, 7359);
    }

    /**
     * Passes the app context and the list to the count manager, whose callback later updates the
     * counts.
     */
    public void requestUpdateSubscribeCount(List<JSONObject> list) throws JSONException {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{list}, new Class[]{List.class}, this, thunder,
                false, 7360)) {
            this.mSubscribeCountHelper.requestSubscriptionInfoFromList(CbgApp.getContext(), list);
            return;
        }
        ThunderUtil.dropVoid(new Object[]{list}, new Class[]{List.class}, this, thunder, false, 7360);
    }

    /**
     * Sends nothing for a null activity, and then no listener is notified. A logged-out user gets
     * an immediate load-finish without a request.
     */
    public void requestUpdate(Activity activity) {
        String path = "user_info.py?act=get_user_data2";
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{activity}, new Class[]{Activity.class}, this,
                thunder, false, 7361)) {
            // A call within 100 ms of the last sent request returns early, without a request and
            // without a load-finish notification.
            if (activity != null) {
                if (LoginInformation.getInstance().isLoggedIn()) {
                    // Ignore requests fired within 100 ms of the previous one
                    if (Math.abs(this.mLastUpdateTime - System.currentTimeMillis()) < 100) {
                        return;
                    }
                    this.mLastUpdateTime = System.currentTimeMillis();
                    // Cancels an in-flight request so that only the newest response reaches
                    // reloadData.
                    if (this.updateRequest != null) {
                        this.updateRequest.cancel();
                        this.updateRequest = null;
                    }
                    Bundle args = new Bundle();
                    long equipUpdateTime = ProductFactory.getCurrent().getServerInfoStore().getLastCouponUptime()
                            .getLong();
                    // The coupon timestamp is sent only once the stored coupon time is positive.
                    if (equipUpdateTime > 0) {
                        args.putLong("last_coupon_up_time", equipUpdateTime);
                    }
                    // The callback is built with false. Its errors reach the base handler only
                    // when the error asks to be shown.
                    this.updateRequest = HttpRequest.send(activity, path, args, new HttpCallback(false) {
                        public static Thunder thunder;

                        @Override
                        protected void onSuccess(JSONObject result) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{result},
                                    new Class[]{JSONObject.class}, this, thunder, false, 7336)) {
                                LogHelper.debug("UserData", "result data--->" + result);
                                UserData.this.reloadData(result);
                                // Reload first so the countdown is fresh, then possibly schedule
                                // the next poll from it.
                                UserData.this.checkLoadDelay();
                                return;
                            }
                            ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder,
                                    false, 7336);
                        }

                        @Override
                        protected void onError(HttpError error) {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[]{error},
                                    new Class[]{HttpError.class}, this, thunder, false, 7337)) {
                                if (error.shouldShowError()) {
                                    super.onError(error);
                                }
                                return;
                            }
                            ThunderUtil.dropVoid(new Object[]{error}, new Class[]{HttpError.class}, this, thunder,
                                    false, 7337);
                        }

                        @Override
                        protected void onFinish() {
                            if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false,
                                    7338)) {
                                super.onFinish();
                                // Load listeners run after the base finish handling, whether the
                                // request succeeded or failed.
                                UserData.this.notifyLoadFinish();
                                return;
                            }
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7338);
                        }
                    });
                    return;
                }
                notifyLoadFinish();
                return;
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{activity}, new Class[]{Activity.class}, this, thunder, false, 7361);
    }

    /**
     * Returns false while the configured sprite is empty. Otherwise it returns true when no sprite
     * was stored yet or the stored one differs, which stays true until clearNewSpirate records it.
     */
    public boolean checkNewSpirte() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7362)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7362)).booleanValue();
        }
        String lastSprite = UserPrefs.getInstance().lastSprite.get();
        String sprite = AppComponent.getInstance().getSpriteConfig().sprite;
        if (TextUtils.isEmpty(sprite)) {
            return false;
        }
        return lastSprite == null || !lastSprite.equals(sprite);
    }

    /**
     * Stores the current configured sprite so checkNewSpirte returns false until the config
     * changes. An empty sprite leaves the stored value alone.
     */
    public void clearNewSpirate() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7363)) {
            String sprite = AppComponent.getInstance().getSpriteConfig().sprite;
            if (!TextUtils.isEmpty(sprite)) {
                UserPrefs.getInstance().lastSprite.set(sprite);
                return;
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7363);
    }

    public void setHasCollectPriceDownEquip(boolean has) {
        this.has_collect_price_down_equip = has;
    }

    /**
     * Any one source is enough. Example: store_equip_num 0 with one new subscription item still
     * returns true. The tip also shows while subscriptions have never been used, because that
     * global flag starts unset.
     */
    public boolean showNewTips() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7364)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7364)).booleanValue();
        }
        return getStoreEquipNum() > 0 || this.appointedCount > 0 || NewTipChecker.getInstance().hasNewTip()
                || checkNewSpirte() || getAllSubscribeCount() > 0
                || !GlobalPrefs.getInstance().subscribeUsed.get().booleanValue() || hasWillExpireCoupon();
    }

    /**
     * True only when data has loaded, the server has the wallet open and the wallet tip has not
     * been shown yet.
     */
    public boolean showWalletTips() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7365)) {
            return (!this.isDataValid || !this.isServerOpenWallet
                    || UserPrefs.getInstance().walletTipShown.isTrue()) ? false : true;
        } else {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 7365)).booleanValue();
        }
    }

    /**
     * Releases the singleton and marks this instance stale, then cancels its subscribe-count
     * refresh. It appends this instance's listeners to the instance get() returns afterwards and
     * notifies that one, so registered UI keeps receiving updates.
     */
    public void clearData() {
        if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 7366)) {
            singleton.release();
            this.isDataValid = false;
            this.mSubscribeCountHelper.cancelRefresh();
            UserData.get().userDataUpdateListeners.addAll(this.userDataUpdateListeners);
            UserData.get().loadDataListeners.addAll(this.loadDataListeners);
            UserData.get().notifyChanged();
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 7366);
    }

    public int getMaxSubscribeNumber() {
        return this.mMaxSubscribeNumber;
    }

    public int getRemainSubscribeNumber() {
        return this.mRemainSubscribeNumber;
    }

    public int getAllSubscribeCount() {
        return this.mAllSubscribeCount;
    }

    /**
     * Written only by the count manager callback.
     */
    private void setAllSubscribeCount(int allSubscribeCount) {
        this.mAllSubscribeCount = allSubscribeCount;
    }

    public Map<String, Integer> getSubscribeCountMap() {
        return this.mSubscribeCountMap;
    }

    /**
     * Clears and refills the existing map rather than replacing it, so outside references stay
     * valid. A null argument just empties it.
     */
    private void setSubscribeCountMap(Map<String, Integer> subscribeCountMap) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{subscribeCountMap}, new Class[]{Map.class}, this,
                thunder, false, 7367)) {
            this.mSubscribeCountMap.clear();
            if (subscribeCountMap != null) {
                this.mSubscribeCountMap.putAll(subscribeCountMap);
                return;
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{subscribeCountMap}, new Class[]{Map.class}, this, thunder, false, 7367);
    }

    public void setSubscribeMap(Map<String, JSONObject> subscribeMap) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{subscribeMap}, new Class[]{Map.class}, this,
                thunder, false, 7368)) {
            this.mSubscribeMap.clear();
            if (subscribeMap != null) {
                this.mSubscribeMap.putAll(subscribeMap);
                return;
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[]{subscribeMap}, new Class[]{Map.class}, this, thunder, false, 7368);
    }

    /**
     * Always false while the server has the wallet off. Pay type 0 needs a positive wallet balance
     * and pay type 1 a positive free balance. Example: type 1 with free balance 0 gives false, and
     * any other type gives false.
     */
    public boolean isWalletPaySupport(int payType) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{Integer.valueOf(payType)}, new Class[]{Integer.TYPE},
                this, thunder, false, 7369)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{Integer.valueOf(payType)}, new Class[]{Integer.TYPE},
                    this, thunder, false, 7369)).booleanValue();
        } else if (!get().isServerOpenWallet()) {
            return false;
        } else {
            if ((getWalletBalance() > 0 && payType == 0) || (payType == 1 && getWalletBalanceFree() > 0)) {
                return true;
            }
            return false;
        }
    }

    public int getCollectNum() {
        return this.collectNum;
    }

    public int getAppointedCount() {
        return this.appointedCount;
    }

    public boolean getHasBackOrProblemEquip() {
        return this.hasBackOrProblemEquip;
    }

    public int getNewBargainNum() {
        return this.newBargainNum;
    }

    /**
     * Unlike isDataValid, this stays true once a reload has completed.
     */
    public boolean isHasDataInited() {
        return this.hasDataInited;
    }

    /** Told each time the user data has been reloaded. */
    public interface OnUserDataUpdateListener {
        void onUserDataUpdate(BaseUserData userData);
    }

    /** Told when a load of the user data has ended, whether it succeeded or not. */
    public interface OnLoadDataListener {
        void onLoadDataFinish();
    }
}
