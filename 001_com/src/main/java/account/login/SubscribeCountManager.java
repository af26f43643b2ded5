/*
 * Loads subscription counts for one product and passes them to a CountsCallback. A refresh is
 * throttled by a shared ExpiringValue. It takes the subscription ids stored in SubscribeSetting,
 * or fetches and stores them from the server when none are stored, then asks the server for counts
 * since each id's last stored time. scheduleRefresh forces the first refresh of an instance and
 * posts a main-thread message for one more unforced check after 1100 ms, which cancelRefresh
 * withdraws. Results arrive asynchronously through SilentErrorCallback, and a parse failure is
 * only printed, so the callback is never called for it.
 */
package account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.thunder.ThunderInitializer;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.ExpiringValue;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.xyqcbg.net.SilentErrorCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.setting.SubscribeSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅计数管理器
 */
public class SubscribeCountManager {
    public static Thunder thunderState;

    /**
     * Static, so every instance shares one throttle: after any refresh, unforced refreshes on all
     * instances are skipped until it expires. The key and the 600.0f lifetime are passed to
     * ExpiringValue unchanged.
     */
    private static ExpiringValue countTimer = new ExpiringValue("subscribe_count_time", 600.0f, true);
    /**
     * Receives the loaded counts; while it is null, results are parsed and then dropped.
     */
    private CountsCallback callback;
    /**
     * Product passed to each SubscribeApi call, selecting whose subscriptions are queried.
     */
    private ProductContext account;

    /**
     * False until the first scheduleRefresh, which uses it to force exactly that one refresh.
     */
    private boolean refreshed;

    public SubscribeCountManager(ProductContext account) {
        this.account = account;
    }

    /**
     * Entry point of a refresh, in two asynchronous steps: obtain ids (stored or queried), then
     * request their counts.
     */
    private void fetchSubscribeCounts(final Context context) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, clsArr, this, thunder, false, 25306)) {
                ThunderUtil.dropVoid(new Object[]{context}, clsArr, this, thunderState, false, 25306);
                return;
            }
        }
        ThunderUtil.canTrace(25306);
        LoginInformation loginInfo = LoginInformation.getInstance();
        // When request_all_subscribe_count is set in the setting cache, this method fetches
        // nothing at all.
        if (loginInfo.getSettingCache().getBoolean("request_all_subscribe_count", false)) {
            return;
        }
        SilentErrorCallback callback = new SilentErrorCallback(context) {
            public static Thunder thunderState;

            @Override
            protected void onSuccess(JSONObject result) {
                Thunder thunder = thunderState;
                if (thunder != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder, false, 25486)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunderState, false, 25486);
                        return;
                    }
                }
                ThunderUtil.canTrace(25486);
                // A response without values leaves the stored ids untouched and requests no
                // counts.
                if (result.has("values")) {
                    try {
                        JSONArray array = result.getJSONArray("values");
                        Set<String> subscribeIds = new HashSet<>();
                        for (int i = 0; i < array.length(); i++) {
                            // An item without an id adds an empty string, and duplicate ids
                            // collapse into one entry in the set.
                            subscribeIds.add(array.getJSONObject(i).optString("id"));
                        }
                        // Ids are saved before counts are requested, so later fetches use the
                        // stored ids and skip this query.
                        SubscribeSetting.getInstance().saveSubscribeIds(subscribeIds);
                        requestSubscriptionInfo(context, subscribeIds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Stored ids win; the user's subscription list is queried only when none are stored.
        Set<String> subscribeIds = SubscribeSetting.getInstance().getSubscribeIds();
        if (!CollectionUtils.isEmpty(subscribeIds)) {
            try {
                requestSubscriptionInfo(context, subscribeIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SubscribeApi.INSTANCE.queryUserSubscribe(account, callback);
        }
    }

    /**
     * Requests counts for the given ids and delivers them to the callback on success.
     */
    private void requestSubscriptionInfo(Context context, Set<String> subscribeIds) throws JSONException {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, Set.class};
            if (ThunderUtil.canDrop(new Object[]{context, subscribeIds}, clsArr, this, thunder, false, 25308)) {
                ThunderUtil.dropVoid(new Object[]{context, subscribeIds}, clsArr, this, thunderState, false, 25308);
                return;
            }
        }
        ThunderUtil.canTrace(25308);
        // With no ids, no request is sent; the callback gets 0, two empty maps and shieldPush
        // true.
        if (CollectionUtils.isEmpty(subscribeIds)) {
            CountsCallback countsCallback = callback;
            if (countsCallback != null) {
                countsCallback.onCountsLoaded(0, new HashMap<String, Integer>(), new HashMap<>(), true);
            }
            return;
        }
        SilentErrorCallback countsRequest = new SilentErrorCallback(context) {
            public static Thunder thunderState;

            @Override
            @SuppressLint("JSONGetValueError")
            protected void onSuccess(JSONObject result) {
                Thunder thunder = thunderState;
                if (thunder != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder, false, 25303)) {
                        ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunderState, false, 25303);
                        return;
                    }
                }
                ThunderUtil.canTrace(25303);
                try {
                    // A response without subscription_counts throws here and the error is only
                    // printed, so the callback is not called.
                    JSONArray counts = result.getJSONArray("subscription_counts");
                    Map<String, Integer> countMap = new HashMap<>();
                    Map<String, JSONObject> subscriptionMap = new HashMap<>();
                    for (int i = 0; i < counts.length(); i++) {
                        JSONObject item = counts.optJSONObject(i);
                        String id = item.optString("id");
                        // A missing count becomes 0, and a repeated id overwrites the earlier
                        // entry in both maps.
                        countMap.put(id, item.optInt("count", 0));
                        subscriptionMap.put(id, item.optJSONObject("subscription"));
                    }
                    boolean shieldPush = result.optBoolean("is_shield_subscribe_push", false);
                    if (SubscribeCountManager.this.callback != null) {
                        // all_count is taken from the response (0 when it is absent) rather than
                        // summed from countMap.
                        SubscribeCountManager.this.callback.onCountsLoaded(result.optInt("all_count"), countMap, subscriptionMap, shieldPush);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Bundle params = new Bundle();
        JSONObject beginTimeMap = new JSONObject();
        // Only ids with a stored last time are sent: for ids a and b where only a has a stored
        // time T, the parameter is {"a":"T"}.
        for (String subscribeId : subscribeIds) {
            String beginTime = SubscribeSetting.getInstance().getLastTime(subscribeId);
            if (!TextUtils.isEmpty(beginTime)) {
                beginTimeMap.put(subscribeId, beginTime);
            }
        }
        params.putString("all_begin_selling_time", beginTimeMap.toString());
        params.putString("get_info", "1");
        SubscribeApi.INSTANCE.searchAllSubscriptionCount(account, UrlUtils.INSTANCE.bundleToStringMap(params), countsRequest);
    }

    /**
     * Counts for an explicit list of subscriptions instead of the stored ids; the ids come from
     * each object's id field and are not saved to SubscribeSetting.
     */
    public void requestSubscriptionInfoFromList(Context context, List<JSONObject> subscribes) throws JSONException {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Context.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{context, subscribes}, clsArr, this, thunder, false, 25307)) {
                ThunderUtil.dropVoid(new Object[]{context, subscribes}, clsArr, this, thunderState, false, 25307);
                return;
            }
        }
        ThunderUtil.canTrace(25307);
        Set<String> subscribeIds = new HashSet<>();
        for (JSONObject subscribe : subscribes) {
            subscribeIds.add(subscribe.optString("id"));
        }
        requestSubscriptionInfo(context, subscribeIds);
    }

    /**
     * Skips when the shared timer is still running, unless forceRefresh is true.
     */
    public void refresh(boolean forceRefresh) {
        Thunder thunder = thunderState;
        if (thunder != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(forceRefresh)}, clsArr, this, thunder, false, 25309)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(forceRefresh)}, clsArr, this, thunderState, false, 25309);
                return;
            }
        }
        ThunderUtil.canTrace(25309);
        if (!countTimer.isExpired() && !forceRefresh) {
            return;
        }
        // The timer restarts before the fetch begins, so calls made during the wait are skipped
        // even if this fetch fails or does nothing.
        countTimer.refresh();
        // Uses the application context, since callers pass no context here.
        fetchSubscribeCounts(ThunderInitializer.getAppContext());
    }

    public void setCallback(CountsCallback callback) {
        this.callback = callback;
    }

    /**
     * Forces a refresh on an instance's first call and then queues one unforced check 1100 ms
     * later.
     */
    public void scheduleRefresh() {
        Thunder thunder = thunderState;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25310)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25310);
            return;
        }
        ThunderUtil.canTrace(25310);
        // Drops any pending check first, so repeated calls keep at most one queued message.
        handler.removeMessages(1);
        refresh(!refreshed);
        refreshed = true;
        handler.sendEmptyMessageDelayed(1, 1100L);
    }

    public void cancelRefresh() {
        Thunder thunder = thunderState;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25311)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 25311);
            return;
        }
        ThunderUtil.canTrace(25311);
        handler.removeMessages(1);
    }

    /**
     * Main-thread handler created with each instance; message 1 is the delayed check queued by
     * scheduleRefresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static Thunder thunderState;

        @Override
        public void handleMessage(Message msg) {
            Thunder thunder = thunderState;
            if (thunder != null) {
                Class[] clsArr = {Message.class};
                if (ThunderUtil.canDrop(new Object[]{msg}, clsArr, this, thunder, false, 25387)) {
                    ThunderUtil.dropVoid(new Object[]{msg}, clsArr, this, thunderState, false, 25387);
                    return;
                }
            }
            ThunderUtil.canTrace(25387);
            super.handleMessage(msg);
            // The delayed check is unforced and queues no further message, so it runs only once
            // per scheduleRefresh.
            if (msg.what == 1) {
                refresh(false);
            }
        }
    };

    /**
     * allCount is the server total; counts and subscriptions are keyed by subscription id, and a
     * subscription may be null when an item lacks one.
     */
    public interface CountsCallback {
        void onCountsLoaded(int allCount, Map<String, Integer> counts, Map<String, JSONObject> subscriptions, boolean shieldPush);
    }
}
